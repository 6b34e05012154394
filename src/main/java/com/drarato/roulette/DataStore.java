/*
 * Keeps player settings, identifiers, chip balance and per-game statistics in one libGDX
 * Preferences file named "pf", reached through a lazily created single instance. Most statistics
 * come in two copies. A method given online=true appends a suffix to the base key, so offline and
 * online figures never overwrite each other. Each getter falls back to a fixed default when its
 * key is absent. Each setter writes its value and flushes at once, so the value is persisted as
 * soon as the call returns. Counters grow by reading the current value and writing it back plus
 * one.
 */
package com.drarato.roulette;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class DataStore {

    /**
     * Base keys for the stored values. Methods that take an online flag append a suffix to these,
     * so the stored key differs from the constant: for example "pok" becomes "pokonline". Renaming
     * any constant leaves data already saved under the old key unread.
     */
    private static final String NAME = "name";
    private static final String BAL = "b";
    private static final String POIN = "poin";
    private static final String SOUND = "sound";
    private static final String MUSIC = "music";
    private static final String VIBRATION = "vibration";
    private static final String AVATAR_INDEX = "avaind";
    private static final String UID = "uid";
    private static final String FBID = "fbid";
    private static final String MACHINE_ID = "machine";
    private static final String FBNAME = "FBNAME";
    private static final String BJ = "bg";
    private static final String POK = "pok";
    private static final String ROUL = "roul";
    private static final String SLOT = "slot";
    private static final String BJW = "bjw";
    private static final String POKW = "pokw";
    private static final String ROULW = "roulw";
    private static final String SLOTW = "slotw";
    private static final String BJE = "bje";
    private static final String POKE = "poke";
    private static final String ROULE = "roule";
    private static final String SLOTE = "slote";
    private static final String BJBJ = "bjbj";
    private static final String BJBUS = "bjbus";
    private static final String BJS = "bjs";
    private static final String SF = "sf";
    private static final String FK = "fk";
    private static final String FH = "fh";
    private static final String F = "f";
    private static final String S = "s";
    private static final String BJHE = "bjhe";
    private static final String POKS = "poks";
    private static final String POKHE = "pokhe";
    private static final String SNGW = "sngw";
    private static final String AIW = "aiw";
    private static final String RF = "rf";
    private static final String GUEST_NAME = "guest_name";

    /**
     * The roulette outcome counters and the spin count use their keys with no online suffix, so
     * one tally is kept regardless of mode.
     */
    private static final String ROUL_ODDS = "roul_odds";
    private static final String ROUL_EVENS = "roul_evens";
    private static final String ROUL_REDS = "roul_reds";
    private static final String ROUL_BLACKS = "roul_blacks";
    private static final String ROUL_FIRST_TWELVES = "roul_first_twelves";
    private static final String ROUL_SECOND_TWELVES = "roul_second_twelves";
    private static final String ROUL_THIRD_TWELVES = "roul_third_twelves";
    private static final String ROUL_FIRST_HALFS = "roul_first_halfs";
    private static final String ROUL_SECOND_HALFS = "roul_second_halfs";
    private static final String ROUL_DOUBLE_ZEROS = "roul_double_zeros";
    private static final String ROUL_ZEROS = "roul_zeros";
    private static final String ROULHE = "roulhe";
    private static final String SLOTHE = "slothe";
    private static final String SPINS = "rpms";

    /**
     * Holds the moment until which getMultiplier reports 2; it is compared against
     * Timer.getCurrentTime().
     */
    private static final String MULTIPLIER_TIMEOUT = "mto";

    /**
     * Backing store for every value in this class; all reads and writes go through it.
     */
    private Preferences pref;
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static DataStore instance;

    /**
     * Private so that getInstance is the only way to obtain the store. Gdx.app must already be set
     * up, because the preferences are opened here through it.
     */
    private DataStore() {
        pref = Gdx.app.getPreferences("pf");
    }

    /**
     * Creates the store on first use and returns that same object on every later call; the null
     * check runs without synchronization.
     */
    public static DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    /**
     * Uses the suffix "onl", not "online" like the statistics methods, so the two keys are "name"
     * and "nameonl". Returns "Player" when nothing was saved for the chosen mode.
     */
    public String getName(boolean online) {
        String x = "";
        if (online) x = "onl";
        return pref.getString(NAME + x, "Player");
    }

    /**
     * Every statistics getter follows this pattern: the online flag picks the suffixed key, and an
     * absent key reads as 0. Counts use int keys and earnings use long keys, and each getter reads
     * the same type its matching setter writes.
     */
    public int getBlackjackPlayed(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(BJ + x, 0);
    }

    public int getPokerPlayed(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(POK + x, 0);
    }

    public int getRoulettePlayed(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(ROUL + x, 0);
    }

    public int getSlotMachinePlayed(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(SLOT + x, 0);
    }

    public int getBlackjackWon(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(BJW + x, 0);
    }

    public int getPokerWon(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(POKW + x, 0);
    }

    public int getRouletteWon(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(ROULW + x, 0);
    }

    public int getSlotMachineWon(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(SLOTW + x, 0);
    }

    /**
     * Earnings are kept as long, so totals beyond the int range are stored without wrapping.
     */
    public long getBlackjackEarning(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getLong(BJE + x, 0);
    }

    public long getPokerEarning(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getLong(POKE + x, 0);
    }

    public long getRouletteEarning(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getLong(ROULE + x, 0);
    }

    public long getSlotMachineEarning(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getLong(SLOTE + x, 0);
    }

    /**
     * Reads the stored best value. The matching setter writes whatever it is given, with no
     * comparison against this value.
     */
    public long getRouletteHighestEarning(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getLong(ROULHE + x, 0);
    }

    public long getSlotMachineHighestEarning(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getLong(SLOTHE + x, 0);
    }

    public long getPokerHighestEarning(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getLong(POKHE + x, 0);
    }

    public long getBlackjackHighestEarning(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getLong(BJHE + x, 0);
    }

    /**
     * The blackjack and poker tallies below use the same suffix scheme and the same default of 0.
     */
    public int getBlackjacks(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(BJBJ + x, 0);
    }

    public int getBlackjackBusts(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(BJBUS + x, 0);
    }

    public int getBlackjackLongestStreak(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(BJS + x, 0);
    }

    public int getPokerLongestStreak(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(POKS + x, 0);
    }

    public int getSitNGoWon(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(SNGW + x, 0);
    }

    public int getAllinWon(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(AIW + x, 0);
    }

    public int getRoyalFlush(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(RF + x, 0);
    }

    public int getStraightFlush(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(SF + x, 0);
    }

    public int getFourOfAKind(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(FK + x, 0);
    }

    public int getFullHouse(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(FH + x, 0);
    }

    public int getFlush(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(F + x, 0);
    }

    public int getStraight(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getInteger(S + x, 0);
    }

    /**
     * The balance defaults to 50000 when nothing is stored for the chosen mode, so a fresh offline
     * profile and a fresh online profile each start with that amount.
     */
    public long getAmount(boolean online) {
        String x = "";
        if (online) x = "online";
        return pref.getLong(BAL + x, 50000);
    }

    /**
     * Writes the balance for the chosen mode and flushes. The print line logs each call to
     * standard output with the mode and the new amount.
     */
    public void setAmount(long amount, boolean online) {
        System.out.println("DataStore.setAmount()=" + online + ", " + amount);
        String x = "";
        if (online) x = "online";
        pref.putLong(BAL + x, amount);
        pref.flush();
    }

    /**
     * Points are stored as text and parsed on each read. Absent points give 3.0, and a stored
     * string that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    public double getPoints(boolean online) {
        String x = "";
        if (online) x = "online";
        return Double.parseDouble(pref.getString(POIN + x, "3"));
    }

    /**
     * Stores the string exactly as passed, so it must be parseable by getPoints, for example
     * "4.5".
     */
    public void setPoints(String points, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putString(POIN + x, points);
        pref.flush();
    }

    /**
     * Sound, music and vibration default to on until set otherwise, and they have no online
     * variant.
     */
    public boolean isSound() {
        return pref.getBoolean(SOUND, true);
    }

    public boolean isMusic() {
        return pref.getBoolean(MUSIC, true);
    }

    public boolean isVibration() {
        return pref.getBoolean(VIBRATION, true);
    }

    public void setSound(boolean v) {
        pref.putBoolean(SOUND, v);
        pref.flush();
    }

    public void setMusic(boolean v) {
        pref.putBoolean(MUSIC, v);
        pref.flush();
    }

    public void setVibration(boolean v) {
        pref.putBoolean(VIBRATION, v);
        pref.flush();
    }

    /**
     * The avatar index defaults to 0 and is shared between modes.
     */
    public int getSelectedAvatar() {
        return pref.getInteger(AVATAR_INDEX, 0);
    }

    public void setSelectedAvatar(int v) {
        pref.putInteger(AVATAR_INDEX, v);
        pref.flush();
    }

    /**
     * The identifier getters return the string "0" when nothing is stored.
     */
    public String getUID() {
        return pref.getString(UID, "0");
    }

    public void setUID(String v) {
        pref.putString(UID, v);
        pref.flush();
    }

    public String getFBId() {
        return pref.getString(FBID, "0");
    }

    public void setFBid(String v) {
        pref.putString(FBID, v);
        pref.flush();
    }

    public String getMachineId() {
        return pref.getString(MACHINE_ID, "0");
    }

    public void setMachineId(String v) {
        pref.putString(MACHINE_ID, v);
        pref.flush();
    }

    public String getFBName() {
        return pref.getString(FBNAME, "0");
    }

    public void setFBName(String v) {
        pref.putString(FBNAME, v);
        pref.flush();
    }

    /**
     * Setters replace the stored value with the argument rather than adding to it. To count one
     * more game, read the current value, add one and write it back: a getPokerPlayed(true) of 4
     * becomes setPokerPlayed(5, true).
     */
    public void setBlackjackPlayed(int played, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(BJ + x, played);
        pref.flush();
    }

    public void setPokerPlayed(int played, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(POK + x, played);
        pref.flush();
    }

    public void setRoulettePlayed(int played, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(ROUL + x, played);
        pref.flush();
    }

    public void setSlotsPlayed(int played, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(SLOT + x, played);
        pref.flush();
    }

    public void setBlackjackWon(int won, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(BJW + x, won);
        pref.flush();
    }

    public void setPokerWon(int won, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(POKW + x, won);
        pref.flush();
    }

    public void setRouletteWon(int won, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(ROULW + x, won);
        pref.flush();
    }

    public void setSlotsWon(int won, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(SLOTW + x, won);
        pref.flush();
    }

    public void setBlackjackEarning(long earning, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putLong(BJE + x, earning);
        pref.flush();
    }

    public void setPokerEarning(long earning, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putLong(POKE + x, earning);
        pref.flush();
    }

    public void setRouletteEarning(long earning, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putLong(ROULE + x, earning);
        pref.flush();
    }

    public void setSlotsEarning(long earning, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putLong(SLOTE + x, earning);
        pref.flush();
    }

    /**
     * Overwrites the best value unconditionally, so a lower amount passed here replaces a higher
     * stored one.
     */
    public void setBlackjackHighestEarning(long earning, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putLong(BJHE + x, earning);
        pref.flush();
    }

    public void setPokerHighestEarning(long earning, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putLong(POKHE + x, earning);
        pref.flush();
    }

    public void setRouletteHighestEarning(long earning, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putLong(ROULHE + x, earning);
        pref.flush();
    }

    public void setSlotsHighestEarning(long earning, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putLong(SLOTHE + x, earning);
        pref.flush();
    }

    public void setBlackjacks(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(BJBJ + x, value);
        pref.flush();
    }

    public void setBlackjackBusts(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(BJBUS + x, value);
        pref.flush();
    }

    public void setBlackjackLongestStreak(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(BJS + x, value);
        pref.flush();
    }

    public void setPokerLongestStreak(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(POKS + x, value);
        pref.flush();
    }

    public void setSitNGoWon(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(SNGW + x, value);
        pref.flush();
    }

    public void setAllinWon(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(AIW + x, value);
        pref.flush();
    }

    public void setRoyalFlush(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(RF + x, value);
        pref.flush();
    }

    public void setStraightFlush(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(SF + x, value);
        pref.flush();
    }

    public void setFourOfAKind(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(FK + x, value);
        pref.flush();
    }

    public void setFullHouse(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(FH + x, value);
        pref.flush();
    }

    public void setFlush(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(F + x, value);
        pref.flush();
    }

    public void setStraight(int value, boolean online) {
        String x = "";
        if (online) x = "online";
        pref.putInteger(S + x, value);
        pref.flush();
    }

    /**
     * Read-modify-write on the spin count. getSpins supplies the current value, which is 1 when
     * unset, so the first increase stores 2. The read and the write are two separate steps.
     */
    public void increaseSpins() {
        pref.putInteger(SPINS, getSpins() + 1);
        pref.flush();
    }

    /**
     * Subtracts one with no lower bound. From the default of 1, a single call stores 0, and
     * further calls give negative values.
     */
    public void decreaseSpins() {
        pref.putInteger(SPINS, getSpins() - 1);
        pref.flush();
    }

    public int getSpins() {
        return pref.getInteger(SPINS, 1);
    }

    /**
     * The review, bonus and first-entry flags use literal keys that are not held in any constant
     * above.
     */
    public boolean askedForReview() {
        return pref.getBoolean("review", false);
    }

    /**
     * Once this flag is set, nothing in this class resets it.
     */
    public void setReviewAsked() {
        pref.putBoolean("review", true);
        pref.flush();
    }

    public long getBonusTime() {
        return pref.getLong("bonus", 0);
    }

    /**
     * Stamps the current time from Timer.getCurrentTime(). getBonusTime returns 0 until this is
     * first called.
     */
    public void setBonusTime() {
        pref.putLong("bonus", Timer.getCurrentTime());
        pref.flush();
    }

    /**
     * The key contains a space, so the read here and the write in setEntered must use the
     * identical string.
     */
    public boolean haveEntered() {
        return pref.getBoolean("have played", false);
    }

    public void setEntered() {
        pref.putBoolean("have played", true);
        pref.flush();
    }

    /**
     * The flag online picks the online name ("nameonl") when true. This must stay in step with
     * getName.
     */
    public void setName(boolean online, String name) {
        String y = "";
        if (online) y = "onl";
        pref.putString(NAME + y, name);
        pref.flush();
    }

    /**
     * The poker download and claim flags are stored under keys that begin with "roulette". The
     * setter and the getter must use the same literal, so change both together.
     */
    public void setPokerDownload(boolean downloaded) {
        pref.putBoolean("roulettedownload", downloaded);
        pref.flush();
    }

    /**
     * Reads the same key that setPokerDownload writes; returns false when the flag was never set.
     */
    public boolean isPokerDownloaded() {
        return pref.getBoolean("roulettedownload", false);
    }

    public void setBJDownload(boolean downloaded) {
        pref.putBoolean("bjdownload", downloaded);
        pref.flush();
    }

    public boolean isBJDownloaded() {
        return pref.getBoolean("bjdownload", false);
    }
    public void setSlotsDownload(boolean downloaded) {
        pref.putBoolean("slotsdownload", downloaded);
        pref.flush();
    }

    public boolean isSlotsDownloaded() {
        return pref.getBoolean("slotsdownload", false);
    }
    /**
     * Download flags start false and can be set either way. The claim flags below only ever move
     * from false to true.
     */
    public void setMatriDownload(boolean downloaded) {
        pref.putBoolean("matridownload", downloaded);
        pref.flush();
    }

    public boolean isMatriDownloaded() {
        return pref.getBoolean("matridownload", false);
    }

    /**
     * Claim flags default to false. Their setters take no argument and only store true, so nothing
     * in this class clears a claim.
     */
    public boolean isPokerClaimed() {
        return pref.getBoolean("rouletteclaimed", false);
    }

    public boolean isBJClaimed() {
        return pref.getBoolean("bjclaimed", false);
    }

    public boolean isSlotsClaimed() {
        return pref.getBoolean("slotsclaimed", false);
    }

    public boolean isMatriClaimed() {
        return pref.getBoolean("matriclaimed", false);
    }

    public void setPokerClaimed() {
        pref.putBoolean("rouletteclaimed", true);
        pref.flush();
    }

    public void setBJClaimed() {
        pref.putBoolean("bjclaimed", true);
        pref.flush();
    }
    public void setSlotsClaimed() {
        pref.putBoolean("slotsclaimed", true);
        pref.flush();
    }

    public void setMatriClaimed() {
        pref.putBoolean("matriclaimed", true);
        pref.flush();
    }
    /**
     * Appends the index and a comma to the stored list, which starts as a lone comma: adding 3
     * then 7 yields ",3,7,". Each entry is thus enclosed in commas, so ",3," matches index 3
     * without also matching 13. No duplicate check is made, so adding 3 twice stores ",3,3,".
     */
    public void addAvatars(int index) {
        pref.putString("avtrs", getBoughtAvatars() + index + ",");
        pref.flush();
    }
    /**
     * Returns the raw comma-separated list, or "," when no avatar was added.
     */
    public String getBoughtAvatars() {
        return pref.getString("avtrs", ",");
    }

    /**
     * Each roulette counter starts from 0 and grows by one per call. The flush is chained because
     * putInteger returns the Preferences object.
     */
    public void addRouletteOdds() {
        pref.putInteger(ROUL_ODDS, getRouletteOdds() + 1).flush();
    }

    public int getRouletteOdds() {
        return pref.getInteger(ROUL_ODDS, 0);
    }

    public void addRouletteEvens() {
        pref.putInteger(ROUL_EVENS, getRouletteEvens() + 1).flush();
    }

    public int getRouletteEvens() {
        return pref.getInteger(ROUL_EVENS, 0);
    }

    public void addRouletteReds() {
        pref.putInteger(ROUL_REDS, getRouletteReds() + 1).flush();
    }

    public int getRouletteReds() {
        return pref.getInteger(ROUL_REDS, 0);
    }

    public void addRouletteBlacks() {
        pref.putInteger(ROUL_BLACKS, getRouletteBlacks() + 1).flush();
    }

    public int getRouletteBlacks() {
        return pref.getInteger(ROUL_BLACKS, 0);
    }

    public void addRouletteFirstTwelves() {
        pref.putInteger(ROUL_FIRST_TWELVES, getRouletteFirstTwelves() + 1).flush();
    }

    public int getRouletteFirstTwelves() {
        return pref.getInteger(ROUL_FIRST_TWELVES, 0);
    }

    public void addRouletteSecondTwelves() {
        pref.putInteger(ROUL_SECOND_TWELVES, getRouletteSecondTwelves() + 1).flush();
    }

    public int getRouletteSecondTwelves() {
        return pref.getInteger(ROUL_SECOND_TWELVES, 0);
    }

    public void addRouletteThirdTwelves() {
        pref.putInteger(ROUL_THIRD_TWELVES, getRouletteThirdTwelves() + 1).flush();
    }

    public int getRouletteThirdTwelves() {
        return pref.getInteger(ROUL_THIRD_TWELVES, 0);
    }

    public void addRouletteFirstHalf() {
        pref.putInteger(ROUL_FIRST_HALFS, getRouletteFirstHalfs() + 1).flush();
    }

    public int getRouletteFirstHalfs() {
        return pref.getInteger(ROUL_FIRST_HALFS, 0);
    }

    public void addRouletteSecondHalf() {
        pref.putInteger(ROUL_SECOND_HALFS, getRouletteSecondHalfs() + 1).flush();
    }

    public int getRouletteSecondHalfs() {
        return pref.getInteger(ROUL_SECOND_HALFS, 0);
    }

    public void addRouletteDoubleZeros() {
        pref.putInteger(ROUL_DOUBLE_ZEROS, getRouletteDoubleZeros() + 1).flush();
    }

    public int getRouletteDoubleZeros() {
        return pref.getInteger(ROUL_DOUBLE_ZEROS, 0);
    }

    public void addRouletteZeros() {
        pref.putInteger(ROUL_ZEROS, getRouletteZeros() + 1).flush();
    }

    public int getRouletteZeros() {
        return pref.getInteger(ROUL_ZEROS, 0);
    }

    /**
     * Returns 1 once the stored timeout is strictly before the current time, and 2 otherwise. With
     * no timeout stored the value is 0, so the result is 1 for any positive current time. A
     * timeout equal to the current time still gives 2.
     */
    public int getMultiplier() {
        return getMultiplierTime() < Timer.getCurrentTime() ? 1 : 2;
    }

    public long getMultiplierTime() {
        return pref.getLong(MULTIPLIER_TIMEOUT, 0);
    }

    /**
     * Stores the given moment directly. It must use the same time base as Timer.getCurrentTime()
     * for getMultiplier's comparison to hold.
     */
    public void setMultiplierTime(long milis) {
        pref.putLong(MULTIPLIER_TIMEOUT, milis).flush();
    }

    /**
     * Returns "Guest" until a non-empty name is saved.
     */
    public String getGuestName() {
        return pref.getString(GUEST_NAME, "Guest");
    }

    /**
     * Null or empty names are ignored, which keeps the previously saved name.
     */
    public void setGuestName(String name) {
        if (name == null || name.isEmpty()) return;
        pref.putString(GUEST_NAME, name);
        pref.flush();
    }
}
