package com.zenrivio.agora.bean;

import java.util.List;

/**
 * The magic card game: the three cards, the prizes of the last flip, the prices and balance, and the
 * latest winners.
 */
public class MagicCardMainResp {
    private List<MagicCardBean> card_list;
    private List<MagicCardBean> rewards;
    private List<Last_prize_recordEntity> last_prize_record;
    private AssistInfo assist_info;

    public List<MagicCardBean> getCard_list() {
        return card_list;
    }

    public List<MagicCardBean> getRewards() {
        return rewards;
    }

    public List<Last_prize_recordEntity> getLast_prize_record() {
        return last_prize_record;
    }

    public AssistInfo getAssistInfo() {
        return assist_info;
    }

    public static class Last_prize_recordEntity {
        private String text;

        public String getText() {
            return text;
        }
    }

    /** Balance, when the cards expire (seconds since 1970), the rules page and the three prices. */
    public static class AssistInfo {
        private int balance;
        private int expire_time;
        private String ruler_url;
        private Price all_flip;
        private Price refresh;
        private Price perspective;

        public int getBalance() {
            return balance;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public String getRuler_url() {
            return ruler_url;
        }

        public Price getAll_flip() {
            return all_flip;
        }

        public Price getRefresh() {
            return refresh;
        }

        public Price getPerspective() {
            return perspective;
        }
    }

    public static class Price {
        private int price;

        public int getPrice() {
            return price;
        }
    }
}
