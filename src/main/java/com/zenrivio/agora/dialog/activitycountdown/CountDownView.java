/*
 * Empty view contract the countdown activity implements, declaring nothing beyond BaseView.
 */
package com.zenrivio.agora.dialog.activitycountdown;

import com.mivomex.base.mvp.BaseView;

interface CountDownView extends BaseView {

}
