/*
 * Declares a FileProvider subclass with no added behaviour, giving the module its own provider
 * class.
 */
package com.tuya.zhonghai.fitment.sdk.oss;

import androidx.core.content.FileProvider;

public class PanelFileProvider extends FileProvider {
}
