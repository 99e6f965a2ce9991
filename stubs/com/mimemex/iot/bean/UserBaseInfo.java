// Stand-in for the mimemex SDK's bean com.mimemex.iot.bean.UserBaseInfo (not in the first commit): the
// user id the cloud answers for an access token.
package com.mimemex.iot.bean;

public class UserBaseInfo {
    public long userId;
}
