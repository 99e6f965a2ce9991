// Stand-in for the JD smart-cloud mobile SDK's authorization page com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity
// (not served by any registry); named only as the owner of unnamed.AuthorizeWebChromeClient. There is no JD account here.
package com.jd.smartcloudmobilesdk.authorize;

import android.app.Activity;

public class AuthorizeActivity extends Activity {
}
