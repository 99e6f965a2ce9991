/*
 * These helpers build the bottom-sheet pages from a card's parse bean, which is found through
 * IDpStatusModel by the event's ui id. For each chosen data point, addPage picks the page type
 * from the bean's interface: switch, seek bar, single choice or light colour. Any other kind adds
 * neither a page nor a parser. A parser is appended exactly when a page is, so position i in both
 * lists refers to the same data point, provided both lists start at equal length.
 */
package com.tuya.smart.homepage.utils;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.commonbiz.bean.IStringLightParseBean;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.homepage.shortcut.StringLightParser;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the data points of a card into the pages of the bottom control sheet, with one parser per
 * page (same index).
 */
public final class ShortcutDialogDataUtil {
    private ShortcutDialogDataUtil() {
    }

    /**
     * A linear search that returns the first bean whose id equals dpId. Null input or no match
     * returns null.
     */
    public static IDpParseBean getDpParseBean(IClientParseBean clientParseBean, String dpId) {
        if (clientParseBean == null || dpId == null) {
            return null;
        }
        for (IDpParseBean bean : clientParseBean.getAllDpParseBeans()) {
            if (dpId.equals(bean.getDpId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Null, empty or non-numeric text gives defaultValue. For example, string2Int("x", 5) returns
     * 5.
     */
    public static int string2Int(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The pages of one event: its data point when it names one, else every data point of the card.
     */
    public static List<ContentViewPagerBean> convertDialogData(IDpStatusModel model, List<BaseShortcutDataParser> parsers,
                                                               List<ContentViewPagerBean> pagers, DpControlEventModel event) {
        // When the card has no parse bean, the lists come back untouched.
        IClientParseBean clientParseBean = model.getDeviceParseBean(event.getUiId());
        if (clientParseBean == null) {
            return pagers;
        }
        // A named data point that the card lacks adds nothing. A null or empty dpId means every
        // data point, taken in the bean's order.
        if (!TextUtils.isEmpty(event.getDpId())) {
            IDpParseBean bean = getDpParseBean(clientParseBean, event.getDpId());
            if (bean != null) {
                addPage(event.getUiId(), bean, parsers, pagers);
            }
        } else {
            for (IDpParseBean bean : clientParseBean.getAllDpParseBeans()) {
                addPage(event.getUiId(), bean, parsers, pagers);
            }
        }
        return pagers;
    }

    public static List<ContentViewPagerBean> convertDialogData(IDpStatusModel model, DpsControlEventModel event,
                                                               List<BaseShortcutDataParser> parsers) {
        // One pair of lists is shared by all events, so the pages of several cards follow one
        // another in event order.
        List<ContentViewPagerBean> pagers = new ArrayList<>();
        for (DpControlEventModel one : event.getModels()) {
            // Each call appends to pagers and parsers in place. Its return value is that same
            // list, so it is ignored.
            convertDialogData(model, parsers, pagers, one);
        }
        return pagers;
    }

    private static void addPage(String uiId, IDpParseBean bean, List<BaseShortcutDataParser> parsers,
                                List<ContentViewPagerBean> pagers) {
        ContentViewPagerBean page = new ContentViewPagerBean();
        page.setTitle(bean.getName());
        // The checks run in this order, so a bean that matches several interfaces gets the first
        // page type that fits.
        if (bean instanceof IBoolDpParseBean) {
            BoolParser parser = new BoolParser(uiId, (IBoolDpParseBean) bean);
            ContentTypeSwitchBean view = new ContentTypeSwitchBean();
            view.setChecked(parser.getValue());
            // Index 0 is the on name and index 1 the off name, so the array must hold at least two
            // entries.
            String[] names = parser.getNames();
            view.setOnName(names[0]);
            view.setOffName(names[1]);
            page.setContentType(ContentTypeEnum.TYPE_SWITCH);
            page.setContentTypeViewBean(view);
            parsers.add(parser);
        } else if (bean instanceof INumDpParseBean) {
            INumDpParseBean num = (INumDpParseBean) bean;
            NumParser parser = new NumParser(uiId, num);
            ContentTypeSeekBarBean view = new ContentTypeSeekBarBean();
            view.setMin(num.getMin());
            view.setMax(num.getMax());
            view.setStep(num.getStep());
            // Min, max, step and unit come from the bean, while the shown value comes from the
            // parser.
            view.setValue(parser.getCurValue());
            view.setUnit(num.getUnit());
            page.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
            page.setContentTypeViewBean(view);
            parsers.add(parser);
        } else if (bean instanceof IEnumDpParseBean) {
            IEnumDpParseBean enumBean = (IEnumDpParseBean) bean;
            EnumParser parser = new EnumParser(uiId, enumBean);
            ContentTypeSingleChooseBean view = new ContentTypeSingleChooseBean();
            view.setNames(enumBean.getDisplayNameList());
            // The selection is the position of the current value in the range list. A value
            // missing from that list gives -1.
            view.setSelected(enumBean.getRangList().indexOf(enumBean.getCurDpValue()));
            page.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
            page.setContentTypeViewBean(view);
            parsers.add(parser);
        } else if (bean instanceof IStringLightParseBean) {
            StringLightParser parser = new StringLightParser(uiId, (IStringLightParseBean) bean);
            ContentTypeLightBean view = new ContentTypeLightBean();
            // String.valueOf turns a null current value into the text "null" instead of failing.
            view.setColor(String.valueOf(bean.getCurDpValue()));
            page.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_NEW);
            page.setContentTypeViewBean(view);
            parsers.add(parser);
        } else {
            // Unknown bean kinds return before anything is added, which keeps both lists the same
            // length.
            return;
        }
        // The name is set as the title of both the page and its content bean.
        page.getContentTypeViewBean().setTitle(bean.getName());
        pagers.add(page);
    }
}
