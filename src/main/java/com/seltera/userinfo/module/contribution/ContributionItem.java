package com.seltera.userinfo.module.contribution;

/** One row of a contribution (gift donor) ranking as the list shows it. */
public interface ContributionItem {
    String getIAvatarUrl();

    String getINickName();

    String getIContributionMiBiNumber();
}
