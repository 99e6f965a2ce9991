/*
 * Holds the string keys used to route to group pages: adding and editing general, Wi-Fi standard
 * and mesh groups, a local mesh group page, and a Zigbee pairing extra.
 */
package com.tuya.smart.group;

public final class GroupRouter {


    public static final String ACTIVITY_GROUP = "group";

    public static final String ADD_GENERAL_GROUP= "add_general_group";
    public static final String ADD_WIFI_STANDARD_GROUP= "add_wifi_standard_group";
    public static final String EDIT_GENERAL_GROUP= "edit_general_group";
    public static final String EDIT_WIFI_STANDARD_GROUP= "edit_wifi_standard_group";
    /**
     * The mesh values are camelCase, unlike the snake_case keys above.
     */
    public static final String MESH_GROUP_ADD= "meshGroupAdd";
    public static final String MESH_GROUP_EDIT= "meshGroupEdit";

    public static final String MESH_LOCAL_GROUP= "meshLocalGroup";
    public static final String EXTRA_ZIGBEE_GROUP = "zigbee_pair";

}
