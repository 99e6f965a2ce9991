/*
 * Subclasses AndroidX FileProvider and adds no behaviour, so every file-sharing rule comes from
 * FileProvider itself.
 */
package com.tuya.smart.xhzj_home_ui.provider;

import androidx.core.content.FileProvider;

public class SmartPassFileProvider extends FileProvider {
}
