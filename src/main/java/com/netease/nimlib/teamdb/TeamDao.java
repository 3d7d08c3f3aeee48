/*
 * Static helpers that store and read team and team-member records through the LocalDatabase held
 * by the DatabaseManager singleton. Writers build statement text by joining ConfigStrings
 * fragments with field values and run it with execSQL. String values pass through
 * SqlEscaper.sanitize, while numbers and enum getValue() results are appended as decimal text, and
 * bulk saves split rows into chunks once the text passes 10000 characters. Readers call rawQuery,
 * map rows by column position in cursorToTeam and cursorToTeamMember, and close the cursor; the
 * positions they read match the order the save methods write. Many entry points take the account
 * from RuleTables.getFooterName() and delegate to an account-taking variant, and multi-statement
 * updates run between beginTransaction and endTransaction.
 */
package com.netease.nimlib.teamdb;

import android.database.Cursor;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.config.LocalDatabase;
import com.netease.nimlib.config.DatabaseManager;
import com.netease.nimlib.config.RuleTables;
import com.netease.nimlib.database.core.SqlEscaper;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群组数据库操作
 */
public class TeamDao {

    /**
     * Looked up again on every call instead of kept in a field, so each operation uses whatever
     * LocalDatabase the DatabaseManager singleton holds at that moment, including the nested calls
     * inside replaceTeamMembers.
     */
    private static LocalDatabase getDatabase() {
        return DatabaseManager.getInstance().getLocalDatabase();
    }

    /**
     * 保存一个群
     */
    public static void saveTeam(TeamInfo team) {
        // Wraps the single team in a one-element list so it takes the same chunked path as a bulk
        // save; the capacity of 1 matches the single add.
        List<TeamInfo> teams = new ArrayList<>(1);
        teams.add(team);
        saveTeams(teams);
    }

    /**
     * 保存群
     */
    public static void saveTeams(List<TeamInfo> teams) {
        // The account comes from RuleTables.getFooterName(), so this overload always writes under
        // that account; callers needing another account call saveTeamsForAccount directly.
        String accid = RuleTables.getFooterName();
        saveTeamsForAccount(teams, accid);
    }

    /**
     * 保存某个帐号的群
     */
    public static void saveTeamsForAccount(List<TeamInfo> teams, String account) {
        // The head embeds the account and is built once, before the loop; it is prefixed to every
        // chunk executed below, so all chunks from one call carry the same account.
        String head = ConfigStrings.getString("") + account + ConfigStrings.getString("") + ConfigStrings.getString("") + ConfigStrings.getString("");
        StringBuilder builder = new StringBuilder();
        // Each iteration appends one team's 24 values in a fixed order, and cursorToTeam reads
        // them back by position in that same order; adding, dropping or reordering a value here
        // needs the matching change there. A null list throws NullPointerException at
        // teams.size().
        for (int i = 0; i < teams.size(); i++) {
            TeamInfo team = teams.get(i);
            // An empty builder marks the first row of a chunk, either the very first team or the
            // first one after a flush, and that row gets the opening fragment instead of the
            // separator used between rows.
            if (builder.length() == 0) {
                builder.append(ConfigStrings.getString(""));
            } else {
                builder.append(ConfigStrings.getString(""));
            }
            // Free-text and id fields go through SqlEscaper.sanitize; the numeric fields appended
            // below are written as plain decimal text.
            builder.append(SqlEscaper.sanitize(team.getId()));
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(team.getName()));
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(team.getCreator()));
            builder.append(ConfigStrings.getString(""));
            // Enum-typed fields are stored by their integer getValue(). If the type, verify type
            // or any mode getter returns null, this throws and ends the call, leaving the rows
            // built so far in the current chunk unexecuted, while chunks already flushed stay
            // executed.
            builder.append(team.getType().getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getLevel());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getValidFlag());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getMemberCount());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getMemberUpdateTime());
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(team.getIntroduce()));
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(team.getAnnouncement()));
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(team.getConfig()));
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getFlags());
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(team.getExtension()));
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getCreateTime());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getVerifyType().getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getMemberState());
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(team.getExtServer()));
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getUpdateTime());
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(team.getIcon()));
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getTeamBeInviteMode().getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getTeamInviteMode().getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getTeamUpdateMode().getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getTeamExtensionUpdateMode().getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(team.getMuteMode().getValue());
            builder.append(ConfigStrings.getString(""));
            // Once the text passes 10000 characters the chunk runs and a fresh builder starts,
            // which bounds the size of each statement. For example, with rows of about 700
            // characters, 14 rows reach 9800 and do not flush, but the 15th brings the builder to
            // 10500 and triggers it. A chunk therefore exceeds 10000 by no more than the length of
            // its last row.
            if (builder.length() > 10000) {
                getDatabase().execSQL(head + builder);
                builder = new StringBuilder();
            }

        }
        // Runs the remainder that never reached the threshold. For an empty list the builder stays
        // empty, so nothing is executed.
        if (builder.length() > 0) {
            getDatabase().execSQL(head + builder);
        }
    }

    /**
     * 保存一个群成员
     */
    public static void saveTeamMember(TeamMemberInfo member) {
        // Routes one member through the same list path as saveTeamMembers, so single and bulk
        // saves build identical statement text.
        List<TeamMemberInfo> members = new ArrayList<>(1);
        members.add(member);
        saveTeamMembers(members);
    }

    /**
     * 保存群成员
     */
    public static void saveTeamMembers(List<TeamMemberInfo> members) {
        // Unlike the team head, this head carries no account or tid; every row supplies its own
        // tid and account.
        String head = ConfigStrings.getString("");

        StringBuilder builder = new StringBuilder();
        // Each member contributes 10 values in the order cursorToTeamMember reads them: tid,
        // account, type, nick, update time, join time, valid flag, custom data, mute flag and
        // inviter account. A null list throws NullPointerException when the loop starts.
        for (TeamMemberInfo member : members) {
            if (builder.length() == 0) {
                builder.append(ConfigStrings.getString(""));
            } else {
                builder.append(ConfigStrings.getString(""));
            }
            builder.append(SqlEscaper.sanitize(member.getTid()));
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(member.getAccount()));
            builder.append(ConfigStrings.getString(""));
            // The member type is stored through getValue(), so a member with a null type throws
            // here before any pending chunk is executed.
            builder.append(member.getType().getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(member.getTeamNick()));
            builder.append(ConfigStrings.getString(""));
            builder.append(member.getUpdateTime());
            builder.append(ConfigStrings.getString(""));
            builder.append(member.getJoinTime());
            builder.append(ConfigStrings.getString(""));
            builder.append(member.getValidFlag());
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(member.getCustomData()));
            builder.append(ConfigStrings.getString(""));
            // The boolean mute flag is stored as 1 or 0; cursorToTeamMember reads it back with
            // getInt and passes it to setMute.
            builder.append(member.isMute() ? 1 : 0);
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(member.getInvitorAccid()));
            builder.append(ConfigStrings.getString(""));

            // Uses the same 10000-character chunking as saveTeamsForAccount, so a large member
            // list becomes several execSQL calls, each starting with the opening fragment.
            if (builder.length() > 10000) {
                getDatabase().execSQL(head + builder);
                builder = new StringBuilder();
            }
        }
        // Runs the final partial chunk; an empty list executes nothing.
        if (builder.length() > 0) {
            getDatabase().execSQL(head + builder);
        }
    }

    /**
     * 更新群禁言状态
     */
    public static void updateTeamMuteState(String tid, String account, boolean enter) {
        // Combines the flag, written as 1 when enter is true and 0 otherwise, with the sanitized
        // tid and account, and runs it as one execSQL call with no transaction of its own.
        String sql = ConfigStrings.getString("") + (enter ? 1 : 0) + ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("") + SqlEscaper.sanitize(account) + ConfigStrings.getString("");
        getDatabase().execSQL(sql);
    }

    /**
     * 更新群成员昵称
     */
    public static void updateTeamMemberNicks(String tid, Map<String, String> members) {
        // A null or empty map returns before a transaction is opened, so no empty begin/end pair
        // reaches the database.
        if (members == null || members.isEmpty()) {
            return;
        }
        // All per-entry statements share one transaction; setTransactionSuccessful is reached only
        // when every statement in the loop has run without throwing.
        getDatabase().beginTransaction();
        try {
            for (Map.Entry<String, String> entry : members.entrySet()) {
                // The entry value goes before the tid and the entry key after it, each sanitized.
                // Swapping key and value in the map would put each string in the other's position,
                // and one statement is issued per entry.
                String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(entry.getValue()) + ConfigStrings.getString("") + SqlEscaper.sanitize(tid)
                        + ConfigStrings.getString("") + SqlEscaper.sanitize(entry.getKey()) + ConfigStrings.getString("");
                getDatabase().execSQL(sql);
            }
            getDatabase().setTransactionSuccessful();
        } catch (Throwable e) {

        }
        // Any Throwable from the loop or from setTransactionSuccessful is caught above, so once
        // beginTransaction has returned, endTransaction is reached on both the success and the
        // failure path.
        getDatabase().endTransaction();
    }

    /**
     * Builds statements from the sanitized tid in the head and the account of each given member;
     * no other member field is used. replaceTeamMembers calls it with the removeMembers list.
     */
    public static void saveTeamMembersOfTeam(String tid, List<TeamMemberInfo> members) {
        String head = ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        StringBuilder builder = new StringBuilder();
        for (TeamMemberInfo member : members) {
            // The test is the inverse of the other builders but has the same effect: a non-empty
            // builder gets the separator, and an empty one, at the start or after a flush, gets
            // the opening fragment.
            if (builder.length() != 0) {
                builder.append(ConfigStrings.getString(""));
            } else {
                builder.append(ConfigStrings.getString(""));
            }
            // Only each member's sanitized account is appended, followed by its per-item fragment.
            builder.append(SqlEscaper.sanitize(member.getAccount()) + ConfigStrings.getString(""));
            // The closing fragment is appended before execution, so every chunk is closed before
            // it runs, including those split at the 10000-character threshold. Each chunk is then
            // prefixed with the tid head.
            if (builder.length() > 10000) {
                builder.append(ConfigStrings.getString(""));
                getDatabase().execSQL(head + builder);
                builder = new StringBuilder();
            }
        }
        // Closes and runs the last chunk; an empty member list leaves the builder empty, and
        // nothing is executed.
        if (builder.length() > 0) {
            builder.append(ConfigStrings.getString(""));
            getDatabase().execSQL(head + builder);
        }
    }

    /**
     * 保存群成员
     *
     * @param tid           群id
     * @param newMembers    新成员
     * @param removeMembers 要删除的成员
     */
    public static void replaceTeamMembers(String tid, List<TeamMemberInfo> newMembers, List<TeamMemberInfo> removeMembers) {
        // newMembers are written first through saveTeamMembers, then removeMembers go with the tid
        // to saveTeamMembersOfTeam, both inside this one transaction. setTransactionSuccessful is
        // called only after both have returned, and a throw from either one, including
        // NullPointerException for a null list, lands in the catch.
        getDatabase().beginTransaction();
        try {
            saveTeamMembers(newMembers);
            saveTeamMembersOfTeam(tid, removeMembers);
            getDatabase().setTransactionSuccessful();
        } catch (Throwable e) {

        }
        // Reached on both paths because the catch above swallows every Throwable, which keeps the
        // begin/end calls paired.
        getDatabase().endTransaction();
    }

    /**
     * 根据id查询群信息
     *
     * @param tid 群id
     */
    public static TeamInfo getTeam(String tid) {
        // Fills in the current account and delegates; the result is null when queryTeamInfo finds
        // no row.
        String account = RuleTables.getFooterName();
        TeamInfo team = queryTeamInfo(tid, account);
        return team;
    }

    /**
     * Returns column 0 of the first row as a string, or null when the cursor is null or has no
     * rows; any further rows are ignored.
     */
    public static String queryTeamStringField(String teamId) {
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(teamId) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        String result = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getString(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Integer counterpart of queryTeamStringField. A null cursor and an empty result both give 0,
     * so callers cannot tell a missing row from a stored 0.
     */
    public static int queryTeamIntField(String teamId) {
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(teamId) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int result = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Long counterpart, which also defaults to 0 when nothing is found.
     */
    public static long queryTeamLongField(String teamId) {
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(teamId) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        long result = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Combines the sanitized team id with SdkConfig.getAccount() rather than
     * RuleTables.getFooterName(). cursorToTeam calls this once for every team row it maps and
     * passes the result to TeamInfo.applyAccountSetting.
     */
    public static long queryAccountLongField(String teamId) {
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(teamId) + ConfigStrings.getString("") + SqlEscaper.sanitize(SdkConfig.getAccount()) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        long result = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public static void removeTeam(String tid) {
        // The long stored under the tid in SettingsPrefs is reset to 0 before the statement runs,
        // so it is cleared even if execSQL then throws.
        SettingsPrefs.setStoredLongNamed(tid, 0L);
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        getDatabase().execSQL(sql);
        // Logs the tid after the statement has run, so no log line is written when execSQL throws.
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString("") + tid);
    }

    /**
     * 查询群信息
     *
     * @param tid     群id
     * @param account 账号
     */
    public static TeamInfo queryTeamInfo(String tid, String account) {
        // Maps only the first row through cursorToTeam; null is returned when the cursor is null
        // or empty.
        String sql = ConfigStrings.getString("") + account + ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        TeamInfo result = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // cursorToTeam issues its own query through queryAccountLongField while this
                // cursor is still open.
                result = cursorToTeam(cursor);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 查询群
     */
    public static ArrayList<Team> queryTeams(String tid) {
        ArrayList<Team> teams = new ArrayList<Team>();
        // queryCurrentAccountTeams calls this with RuleTables.getFooterName(). Each row is mapped
        // with cursorToTeam, which adds one query per row, so three teams cost four queries in
        // total; an empty result gives an empty list, never null.
        String sql = ConfigStrings.getString("") + tid + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TeamInfo team = cursorToTeam(cursor);
                teams.add(team);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teams;
    }

    public static List<Team> queryTeamsOfAccount(String account) {
        ArrayList<Team> teams = new ArrayList<Team>();
        // The current account from RuleTables.getFooterName() fills the earlier slot, while the
        // account argument is appended last through SqlEscaper.quoteSql, with no fragment after
        // it.
        String sql = ConfigStrings.getString("") + RuleTables.getFooterName() + ConfigStrings.getString("") + SqlEscaper.quoteSql(account);
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TeamInfo team = cursorToTeam(cursor);
                teams.add(team);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teams;
    }

    /**
     * 查询群ID
     */
    public static List<String> queryTeamIds(String tid) {
        // queryTeamIdsOfCurrentAccount passes RuleTables.getFooterName() here. The argument ends
        // the statement, and column 0 of every row is collected.
        String sql = ConfigStrings.getString("") + tid;
        List<String> ids = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return ids;
    }

    public static ArrayList<String> queryStringList(String tid) {
        // Collects column 0 of every row for the sanitized tid, giving an empty list when the
        // cursor is null or returns nothing.
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 查询群成员
     *
     * @param tid 群id
     */
    public static ArrayList<TeamMemberInfo> queryTeamMembersLogged(String tid) {
        ArrayList<TeamMemberInfo> members = new ArrayList<>();
        // Maps every row with cursorToTeamMember, then logs the tid together with how many members
        // were found.
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TeamMemberInfo member = cursorToTeamMember(cursor);
                members.add(member);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString("") + tid + ConfigStrings.getString("") + members.size());
        return members;
    }

    /**
     * 查询群成员
     *
     * @param tid 群id
     */
    public static ArrayList<TeamMemberInfo> queryTeamMembersByIds(String tid, List<String> accounts) {
        // Returns null, not an empty list, when no accounts are given, so callers must check for
        // null; queryTeamsByIdsForAccount returns an empty list in the same case.
        if (accounts == null || accounts.size() == 0)
            return null;
        ArrayList<TeamMemberInfo> members = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString(""));
        boolean first = true;
        for (String account : accounts) {
            // The separator is added before every account except the first, so N accounts give N-1
            // separators. For example, three accounts produce item, separator, item, separator,
            // item, followed by the closing fragment.
            if (!first)
                builder.append(ConfigStrings.getString(""));
            first = false;
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(account));
            builder.append(ConfigStrings.getString(""));
        }
        // The list is closed once after the loop, with no trailing separator to trim.
        builder.append(ConfigStrings.getString(""));

        Cursor cursor = getDatabase().rawQuery(builder.toString());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TeamMemberInfo member = cursorToTeamMember(cursor);
                members.add(member);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString("") + tid + ConfigStrings.getString("") + members.size());
        return members;
    }

    /**
     * 查询群成员
     *
     * @param tid 群id
     */
    public static ArrayList<TeamMember> queryTeamMemberList(String tid) {
        ArrayList<TeamMember> members = new ArrayList<TeamMember>();
        // Maps every row with cursorToTeamMember into a list typed as TeamMember and, unlike the
        // two methods above, writes no log line.
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TeamMemberInfo member = cursorToTeamMember(cursor);
                members.add(member);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return members;
    }

    /**
     * 查询群成员
     */
    public static TeamMemberInfo queryTeamMember(String tid, String account) {
        // Single-member lookup by sanitized tid and account, returning null when no row comes
        // back.
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("") + SqlEscaper.sanitize(account) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        TeamMemberInfo result = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursorToTeamMember(cursor);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 查询群成员的类型
     */
    public static TeamMemberType queryMemberType(String tid, String account) {
        // Reads column 0 of the first row as an int, or 0 when there is none, and converts it with
        // TeamMemberType.typeOfValue, so a missing member is converted from 0 instead of being
        // reported as null.
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("")
                + SqlEscaper.sanitize(account) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int result = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return TeamMemberType.typeOfValue(result);
    }

    public static int queryTeamCount() {
        // Takes the count from column 0 of the first row; it stays 0 when the cursor is null or
        // empty.
        String sql = ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    public static int queryTeamCountByType(TeamTypeEnum type) {
        // Places the enum's integer getValue() into the statement as decimal text, the same
        // encoding saveTeamsForAccount uses for the team type.
        String sql = ConfigStrings.getString("") + type.getValue() + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    public static ArrayList<Team> queryCurrentAccountTeams() {
        // Thin wrapper that supplies the current account to queryTeams.
        return queryTeams(RuleTables.getFooterName());
    }

    public static List<String> queryTeamIdsOfCurrentAccount() {
        // Thin wrapper that supplies the current account to queryTeamIds.
        return queryTeamIds(RuleTables.getFooterName());
    }

    public static ArrayList<String> queryTeamIdsLogged(String tid) {
        ArrayList<String> ids = new ArrayList<>();
        // Collects column 0 of every row for the sanitized tid, then logs the tid with the count
        // found.
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString("") + tid + ConfigStrings.getString("") + ids.size());
        return ids;
    }

    /**
     * 查询群
     *
     * @param ids 群id
     */
    public static ArrayList<Team> queryTeamsByIds(List<String> ids) {
        // Fills in the current account and delegates to the account-taking variant.
        String account = RuleTables.getFooterName();
        return queryTeamsByIdsForAccount(ids, account);
    }

    /**
     * 查询群
     */
    public static ArrayList<Team> queryTeamsByIdsForAccount(List<String> ids, String account) {
        ArrayList<Team> teams = new ArrayList<>();
        // A null or empty id list returns an empty list before any database work.
        if (ids == null || ids.isEmpty()) {
            return teams;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""));
        builder.append(ConfigStrings.getString(""));
        builder.append(ConfigStrings.getString(""));
        // The account follows three fixed fragments; each sanitized id is then followed by a
        // separator fragment.
        builder.append(account);
        builder.append(ConfigStrings.getString(""));
        for (String id : ids) {
            builder.append(SqlEscaper.sanitize(id));
            builder.append(ConfigStrings.getString(""));
        }
        // The last two characters of the text are cut and the closing fragment put in their place.
        // Because the id list is non-empty here, the cut always falls on text that ends with the
        // fragment appended after the final id.
        int start = builder.length() - 2;
        builder.replace(start, builder.length(), ConfigStrings.getString(""));

        // A single query covers all ids, and each returned row still triggers the extra per-team
        // query inside cursorToTeam.
        Cursor cursor = getDatabase().rawQuery(builder.toString());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TeamInfo team = cursorToTeam(cursor);
                teams.add(team);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teams;
    }

    /**
     * 删除群
     *
     * @param ids 群id
     */
    public static void deleteTeams(List<String> ids) {
        // A null or empty list returns before any statement is built.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""));
        for (String id : ids) {
            builder.append(SqlEscaper.sanitize(id));
            builder.append(ConfigStrings.getString(""));
        }
        // Applies the same two-character trim and closing fragment as queryTeamsByIdsForAccount,
        // then runs all ids as one execSQL call.
        int start = builder.length() - 2;
        builder.replace(start, builder.length(), ConfigStrings.getString(""));
        getDatabase().execSQL(builder.toString());
    }

    public static void deleteTeam(String tid) {
        // clearTeams passes the current account here; the argument ends the statement, and the log
        // line that follows records no identifier.
        String sql = ConfigStrings.getString("") + tid;
        getDatabase().execSQL(sql);
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    /**
     * 删除某个群成员
     */
    public static void deleteTeamMember(String tid, String account) {
        // Removes by the sanitized tid and account pair, with no log line written.
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("") + SqlEscaper.sanitize(account) + ConfigStrings.getString("");
        getDatabase().execSQL(sql);
    }

    /**
     * 删除某个群成员
     */
    public static void deleteTeamMembers(String tid, String account) {
        // The account comes before the sanitized tid; deleteTeamMembersOfCurrentAccount supplies
        // the current account, and the tid is logged afterwards.
        String sql = ConfigStrings.getString("") + account + ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        getDatabase().execSQL(sql);
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString("") + tid);
    }

    /**
     * 清除当前帐号的群
     */
    public static void clearTeams() {
        // Passes the current account to deleteTeam.
        String account = RuleTables.getFooterName();
        deleteTeam(account);
    }

    public static void deleteTeamMembersOfCurrentAccount(String tid) {
        // Supplies the current account to deleteTeamMembers.
        deleteTeamMembers(tid, RuleTables.getFooterName());
    }

    /**
     * 清除某个帐号的某个群
     */
    public static void deleteTeamOfAccount(String tid, String account) {
        // The account is placed before the sanitized tid, and both are logged once the statement
        // has run.
        String sql = ConfigStrings.getString("") + account + ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        getDatabase().execSQL(sql);
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString("") + account + ConfigStrings.getString("") + tid);
    }

    /**
     * 清除当前帐号的某个群
     */
    public static void deleteTeamOfCurrentAccount(String tid) {
        // Fills in the current account and delegates.
        String account = RuleTables.getFooterName();
        deleteTeamOfAccount(tid, account);
    }

    public static void updateTeamTimestamp(String account, String tid, long ts) {
        // Builds the statement from the account, the timestamp as decimal text and the sanitized
        // tid, in that order; the two-argument overload below fills the account from
        // RuleTables.getFooterName().
        String sql = ConfigStrings.getString("") + account + ConfigStrings.getString("") + ts + ConfigStrings.getString("") + SqlEscaper.sanitize(tid) + ConfigStrings.getString("");
        getDatabase().execSQL(sql);
    }

    public static void updateTeamTimestamp(String tid, long ts) {
        String account = RuleTables.getFooterName();
        updateTeamTimestamp(account, tid, ts);
    }

    /**
     * Reads 24 columns by position, from index 0 to 23, in the same order saveTeamsForAccount
     * writes them. Any query whose cursor is passed here must return columns in exactly that
     * order, or values would land in the wrong setters.
     */
    private static TeamInfo cursorToTeam(Cursor c) {
        int index = 0;
        TeamInfo team = new TeamInfo();
        team.setId(c.getString(index++));
        team.setName(c.getString(index++));
        team.setCreator(c.getString(index++));
        team.setType(c.getInt(index++));
        team.setLevel(c.getInt(index++));
        team.setValidFlag(c.getInt(index++));
        team.setMemberCount(c.getInt(index++));
        team.setMemberUpdateTime(c.getLong(index++));
        team.setIntroduce(c.getString(index++));
        team.setAnnouncement(c.getString(index++));
        team.setConfig(c.getString(index++));
        team.setFlags(c.getLong(index++));
        team.setExtension(c.getString(index++));
        team.setCreateTime(c.getLong(index++));
        team.setVerifyType(c.getInt(index++));
        team.setMemberState(c.getInt(index++));
        team.setExtServer(c.getString(index++));
        team.setUpdateTime(c.getLong(index++));
        team.setIcon(c.getString(index++));
        team.setTeamBeInviteMode(c.getInt(index++));
        team.setTeamInviteMode(c.getInt(index++));
        team.setTeamUpdateMode(c.getInt(index++));
        team.setTeamExtensionUpdateMode(c.getInt(index++));
        team.setMuteMode(c.getInt(index++));
        // After the row is mapped, a separate query fetches a long for this team id, and
        // TeamInfo.applyAccountSetting applies it to the object, which costs one extra query for
        // each mapped team.
        TeamInfo.applyAccountSetting(team, queryAccountLongField(team.getId()));
        return team;
    }

    /**
     * Reads 10 columns by position, in the order saveTeamMembers writes them. Column 8 is the mute
     * value read as an int, which mirrors the 1 or 0 written on save.
     */
    private static TeamMemberInfo cursorToTeamMember(Cursor c) {
        int index = 0;
        TeamMemberInfo team = new TeamMemberInfo();
        team.setTid(c.getString(index++));
        team.setAccount(c.getString(index++));
        team.setType(c.getInt(index++));
        team.setTeamNick(c.getString(index++));
        team.setUpdateTime(c.getLong(index++));
        team.setJoinTime(c.getLong(index++));
        team.setValidFlag(c.getInt(index++));
        team.setCustomData(c.getString(index++));
        team.setMute(c.getInt(index++));
        team.setInvitorAccid(c.getString(index++));
        return team;
    }
}
