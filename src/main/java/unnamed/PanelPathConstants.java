package unnamed;

/**
 * Folder names under the app's storage folder.
 */
public final class PanelPathConstants {
    public static final String HEAD_PIC_DIR_NAME = "headpic";

    private PanelPathConstants() {
    }

    public static final String PICTURE_FOLDER = "picture";

    /** The folder the device and group pictures are kept in. */
    public static final String IMAGE_DIR = "panel_image";
}
