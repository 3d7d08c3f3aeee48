/*
 * Stand-in for the analytics service's event keys (see FUNReportUtils). Each key carries the page
 * id that is also passed on as the origin of the screens it opens.
 */
package analytics.event.report.constant;

public enum EventName {
    jctj_clickgb(1),
    jctj_clicksp(2),
    jctj_jctjtc(3),
    sf_tuijian(4),
    sf_shipin(5),
    sf_tpck(6),
    st_tp_gg_show(7),
    st_tp_gg_click(8),
    wd_ym(9),
    sf_spbf_play(10),
    sf_spbf(11),
    spbf_clikcbanner(12),
    sf_spbdclick(13),
    st_sp_gg_show(14),
    st_sp_gg_click(15),
    zb_zbj(16),
    zb_zbjxy(17),
    mbcc_ym(18),
    gc_tuijian(19),
    gc_dongtai(20),
    zb_gz(21),
    zb_tj(22),
    zb_xx(23),
    jy_tuijian(24),
    jy_xinren(25),
    xx_xx_ltyspclick(26),
    xx_x_ltyyyclick(27),
    grzy_spbdclick(28),
    grzy_yybdclick(29),
    jy_ss(30);

    private final int pageId;

    EventName(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
