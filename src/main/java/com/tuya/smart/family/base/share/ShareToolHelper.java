/*
 * Builds and runs the actions for sharing an invitation. getShareTypeItems decides which share
 * entries appear. launchSharePlatform turns a chosen ShareType and an invite message into a
 * clipboard copy, an SMS, an email, a system chooser or a WX share. showTencentShare gates both
 * the WX entry and the WX component setup: it needs a wxAppKey string resource, an account that is
 * not foreign, and a region meta-data value other than international. The WX and QQ keys are
 * looked up by resource name at runtime, so a missing resource gives null rather than a build
 * error. Every method is static, reads the application from MicroContext and keeps no state.
 */
package com.tuya.smart.family.base.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionInviteMessageBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.ShareItemBean;
import com.tuya.smart.family.base.constant.ShareType;
import com.tuya.smart.family.host.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.share.api.AbsChinaShareService;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

public class ShareToolHelper {

  /**
   * tag
   */
  public static final String TAG = "ShareToolHelper";

  /**
   * Region meta-data value that makes showTencentShare return false, which hides the WX entry and
   * skips WX setup.
   */
  public static final String FLAVOR_INTERNATIONAL = "international";

  /**
   * Each array holds {package, activity class} for a brand's email composer. Index 0 is also used
   * alone by emailPackage to test whether that composer is installed.
   */
  public static final String[] MIUI_PHONE = {"com.android.email", "com.kingsoft.mail.compose.ComposeActivity"};
  public static final String[] SAMSUNG_PHONE = {"com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"};
  public static final String[] NARMAL_PHONE = {"com.android.email", "com.android.email.activity.MessageCompose"};

  /**
   * 判断某应用是否安装
   */
  public static boolean checkApkExist(String pkg) {
    // A null or empty package name counts as not installed, without asking the package manager.
    if (TextUtils.isEmpty(pkg)) {
      return false;
    } else {
      try {
        // Any lookup miss throws NameNotFoundException, which is mapped to false; reaching the
        // next line means the package is known.
        MicroContext.getApplication().getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }
  }

  /**
   * 通过复制形式
   */
  public static void doShareByCopy(String text) {
    ClipboardManager cmb = (ClipboardManager)
        MicroContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    // The label is null because only the plain text matters; the toast then confirms the copy to
    // the user.
    ClipData clipData = ClipData.newPlainText(null, text);
    cmb.setPrimaryClip(clipData);
    ToastUtil.showToast(MicroContext.getApplication(), R.string.ty_copied);
  }

  /**
   * 系统默认分享
   *
   * @param isEmail 是否邮件，默认分享为false
   */
  public static void doShareBySystemDefault(Context context, String text, boolean isEmail) {
    // A plain-text ACTION_SEND. When isEmail is false, the chooser lists every app that accepts
    // shared text.
    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
    emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
    emailIntent.putExtra(Intent.EXTRA_TEXT, text);
    final String subject = "";
    emailIntent.setType("text/plain");

    // For email, the intent is pinned to a brand-specific composer chosen from Build.BRAND in
    // lower case. A brand string containing one of the two checked names picks that brand's array,
    // and any other brand falls back to NARMAL_PHONE.
    if (isEmail) {
      try {
        final String sdk = Build.BRAND.toLowerCase(Locale.getDefault());
        if (sdk.contains("samsung")) {
          emailIntent.setClassName(SAMSUNG_PHONE[0], SAMSUNG_PHONE[1]);
        } else if (sdk.contains("xiaomi")) {
          emailIntent.setClassName(MIUI_PHONE[0], MIUI_PHONE[1]);
        } else {
          emailIntent.setClassName(NARMAL_PHONE[0], NARMAL_PHONE[1]);
        }
      } catch (Exception e) {}
    }
    // The empty subject becomes the chooser's title.
    context.startActivity(Intent.createChooser(emailIntent, subject));
  }

  /**
   * Uses the same brand rule as doShareBySystemDefault but returns only the package.
   * getShareTypeItems uses it to check that the composer the email action will target is
   * installed.
   */
  public static String emailPackage() {
    final String sdk = Build.BRAND.toLowerCase(Locale.getDefault());
    if (sdk.contains("samsung")) {
      return SAMSUNG_PHONE[0];
    } else if (sdk.contains("xiaomi")) {
      return MIUI_PHONE[0];
    } else {
      return NARMAL_PHONE[0];
    }
  }

  public static String getQqAppId() {
    // getIdentifier returns 0 when the app package has no string resource named qqAppKey, so the
    // method then returns null.
    int resId = MicroContext.getApplication().getResources().getIdentifier("qqAppKey", "string", MicroContext.getApplication().getPackageName());
    String qqAppId = null;
    if (resId > 0) {
      qqAppId = MicroContext.getApplication().getString(resId);
    }
    return qqAppId;
  }

  /**
   * 获取region，只可获取Flavor
   */
  public static String getRegion() {
    // Stays empty if the package lookup fails. If the package is found but has no region key,
    // Bundle.getString returns null instead.
    String region = "";
    try {
      ApplicationInfo appInfo = MicroContext.getApplication().getPackageManager().getApplicationInfo(MicroContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
      region = appInfo.metaData.getString("region");

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return region;
  }

  /**
   * 获取Item 列表
   */
  public static ArrayList<ShareItemBean> getShareTypeItems(boolean isCrossFamily) {
    // The capacity of 8 only presizes the list; at most six entries are added below.
    int quantity = 8;
    ArrayList<ShareItemBean> shareItemBeans = new ArrayList<>(quantity);
    // Entries are added in display order. WX comes first, only when Tencent share is enabled and
    // the service reports WX installed. The app account entry follows, except for cross-family
    // shares. SMS is always added, email only if the brand's composer exists, then copy and more
    // always. For example, a cross-family share on a device without WX or the composer yields SMS,
    // copy, more.
    if (showTencentShare()) {
      AbsChinaShareService shareService =
          MicroContext.getServiceManager().findServiceByInterface(AbsChinaShareService.class.getName());
      if (null != shareService && shareService.isWxInstalled()) {
        shareItemBeans.add(new ShareItemBean(R.string.ty_login_wechat, R.drawable.ic_family_share_wechat,
            ShareType.TYPE_WX));
      }
    }
    if (!isCrossFamily) {
      shareItemBeans.add(new ShareItemBean(R.string.family_share_app_account, R.mipmap.ic_launcher,
          ShareType.TYPE_APP));
    }
    shareItemBeans.add(new ShareItemBean(R.string.ty_sms, R.drawable.ic_family_share_sms, ShareType.TYPE_SMS));
    if (checkApkExist(ShareToolHelper.emailPackage())) {
      shareItemBeans.add(new ShareItemBean(R.string.login_email, R.drawable.ic_family_share_email, ShareType.TYPE_EMAIL));
    }
    ShareItemBean more = new ShareItemBean(R.string.ty_copy, R.drawable.ic_family_share_copy, ShareType.TYPE_COPY);
    // Only the copy and more entries call setFollowByTheme(true).
    more.setFollowByTheme(true);
    ShareItemBean moreMore = new ShareItemBean(R.string.action_more, R.drawable.ic_family_share_more, ShareType.TYPE_MORE);
    moreMore.setFollowByTheme(true);
    shareItemBeans.add(more);
    shareItemBeans.add(moreMore);
    return shareItemBeans;
  }

  public static String getWxAppId() {
    // Same lookup as getQqAppId, using the wxAppKey resource; showTencentShare treats a null or
    // empty result as disabled.
    int resId = MicroContext.getApplication().getResources().getIdentifier("wxAppKey", "string", MicroContext.getApplication().getPackageName());
    String wxAppId = null;
    if (resId > 0) {
      wxAppId = MicroContext.getApplication().getString(resId);
    }
    return wxAppId;
  }

  /**
   * 初始化腾讯分享组件
   */
  public static void initTencentShareComponent() {
    // Returns under the same condition that hides the WX entry, so the WX component setup and the
    // WX entry's visibility stay in step.
    if (!showTencentShare()) {
      return;
    }

    AbsChinaShareService shareService =
        MicroContext.getServiceManager().findServiceByInterface(AbsChinaShareService.class.getName());
    if (null != shareService) {
      shareService.wxShareInit(MicroContext.getApplication(), getWxAppId(),
          true);
    }
  }

  /**
   * 判断成员是否需要显示为分享成员
   */
  public static boolean isShareMember(MemberBean member) {
    // A positive invitation id marks a shared member; a null member or an id of zero or below does
    // not.
    return member != null && member.getInvitationId() > 0;
  }

  public static void launchSharePlatform(Activity currentActivity, ShareType shareType, FusionInviteMessageBean fusionInviteMessageBean) {
    // A null shareType does nothing. fusionInviteMessageBean must be non-null, because its content
    // is read before the switch.
    if (null == shareType) {
      return;
    }
    String msgContent = fusionInviteMessageBean.getInvitationMsgContent();

    // TYPE_APP has no case here, so the app-account entry sends nothing through this method.
    switch (shareType) {
      case TYPE_MORE: {
        doShareBySystemDefault(currentActivity, msgContent, false);
        break;
      }
      case TYPE_SMS: {
        shareBySms(currentActivity, msgContent);
        break;
      }
      case TYPE_EMAIL: {
        // Email reuses the system share path, with isEmail true so the brand's composer is
        // targeted.
        doShareBySystemDefault(currentActivity, msgContent, true);
        break;
      }
      case TYPE_COPY: {
        doShareByCopy(msgContent);
        break;
      }
      case TYPE_WX: {
        shareByWeChat(msgContent);
        break;
      }
      case TYPE_QQ: {
        shareByQQ(currentActivity, msgContent);
        break;
      }
    }
  }

  /**
   * SMS 分享
   */
  public static void shareBySms(Context mActivity, String url) {
    // smsto: with no number opens an SMS app with only the body filled in, via the sms_body extra.
    // If no SMS app exists, the exception is swallowed and nothing appears.
    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
    sendIntent.putExtra("sms_body", url);
    try {
      mActivity.startActivity(sendIntent);
    } catch (ActivityNotFoundException ignored) {
    }
  }

  /**
   * 微信分享
   */
  public static void shareByWeChat(String shareContent) {
    AbsChinaShareService shareService =
        MicroContext.getServiceManager().findServiceByInterface(AbsChinaShareService.class.getName());
    // If the share service is not registered, nothing happens.
    if (shareService != null) {
      shareService.shareTextByWx(shareContent);
    }
  }

  /**
   * QQ分享，当前不做任何处理
   */
  public static void shareByQQ(Activity mActivity, String shareContent) {
  }

  /**
   * Sends the text to the named activity through a chooser titled with the invite string. If
   * building or starting that throws, it starts the same intent directly instead. It returns false
   * only when createChooser returns null, and otherwise true, including after the fallback.
   */
  public static boolean shareText(Activity activity, String shareText) {
    final Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_TEXT, shareText);
    intent.setType("text/plain");
    try {
      intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
      Intent presentIntent = Intent.createChooser(intent, activity.getResources()
          .getString(R.string.family_share_invite_title));
      if (presentIntent == null) {
        return false;
      }
      activity.startActivity(presentIntent);
    } catch (Exception e) {
      activity.startActivity(intent);
    }
    return true;
  }

  public static boolean showTencentShare() {
    // All three conditions must hold: a non-empty wxAppKey, an account that is not foreign, and a
    // region other than international. An empty or null region passes the last check.
    return !TextUtils.isEmpty(getWxAppId()) && !TuyaSdk.isForeginAccount() && !FLAVOR_INTERNATIONAL.equals(getRegion());
  }

}
