/*
 * A plain JUnit test of MenuUtils, with no Android runner. It turns grouped menu beans into
 * display rows and checks the borders, the dividers, the copied target and the per-row hook.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.base.utils.MenuUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Menu groups become rows: dividers between groups, thin lines inside one, the hook sees every row. */
public class MenuUtilsTest {

    /**
     * Each bean's target is built from its title, so the test can check that the row's uri came
     * from the bean.
     */
    private static IMenuBean row(String title) {
        IMenuBean bean = new IMenuBean(title, "", "1", title);
        bean.setTarget("syteNo://" + title);
        return bean;
    }

    @Test
    public void groupsBecomeRowsWithDividersAndBorders() {
        List<List<IMenuBean>> groups = Arrays.asList(Arrays.asList(row("a"), row("b")),
                Collections.<IMenuBean>emptyList(), Collections.singletonList(row("c")));
        List<MenuBean> rows = MenuUtils.IMenuBeansChangeToMenuBeans(groups, (menu, data) -> menu.setEventName("e_" + data.getTitle()));

        // Groups [a, b], [] and [c] give a, b, one divider and c; the empty group adds neither
        // rows nor an extra divider.
        assertEquals(4, rows.size());
        assertTrue(rows.get(0).getBorderBean().isThinMiddle());
        assertTrue(rows.get(1).getBorderBean().isMiddle());
        assertTrue(rows.get(2).isDivider());
        assertEquals("syteNo://c", rows.get(3).getUri());
        assertEquals("e_c", rows.get(3).getEventName());
        // With no hook, the personal variant gives only 3 rows for the same groups.
        assertEquals(3, MenuUtils.IPersonalMenuBeansChangeToMenuBeans(groups, null).size());
        assertFalse(row("x").getClick().isEmpty());
    }
}
