package com.valmedor.uikit.liyi.viewer.option;

/**
 * Display options of the image viewer. The app passes none (null), so the viewer shows pages as
 * they are laid out.
 */
public class ViewerOption {
}
