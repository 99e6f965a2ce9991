// Stand-in for the mimemex SDK's interface com.mimemex.iot.api.IMimemexUserManager (not in the first
// commit), which MimemexUserManagerImpl implements.
package com.mimemex.iot.api;

import com.mimemex.iot.bean.MimemexUser;

public interface IMimemexUserManager {
    MimemexUser getMimemexUser();

    void saveMimemexUser(MimemexUser user);

    void deleteMimemexUser();
}
