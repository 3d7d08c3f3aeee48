/*
 * Marker view for the launch screen; it adds no methods beyond BaseView.
 */
package com.brisatia.loginmodule.business.launch;

import com.mivomex.base.mvp.BaseView;

public interface LaunchView extends BaseView {

}
