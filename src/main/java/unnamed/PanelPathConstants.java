package unnamed;

/**
 * Folder names under the app's storage folder.
 */
public final class PanelPathConstants {
    public static final String HEAD_PIC_DIR_NAME = "headpic";

    private PanelPathConstants() {
    }

    public static final String PICTURE_FOLDER = "picture";

    /** Pictures a web page takes with the camera. */
    public static final String PIC_DIR_NAME = "pic";
    /** The folder the device and group pictures are kept in. */
    public static final String IMAGE_DIR = "panel_image";
}
