package com.netease.game.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user as the game's login notify reported it. Its fields go with every game server
 * request as the public params.
 */
public class GameData {
    private static GameData instance;

    private String userId;
    private String userToken;
    private String userName;
    private String accountId;
    private int gameBuild;

    public static synchronized GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setGameBuild(int gameBuild) {
        this.gameBuild = gameBuild;
    }

    /**
     * The user's fields as request parameters; a field not yet set is left out.
     */
    public Map<String, String> getPublicHttpParam() {
        Map<String, String> params = new HashMap<String, String>();
        putIfSet(params, "userId", userId);
        putIfSet(params, "userToken", userToken);
        putIfSet(params, "userName", userName);
        putIfSet(params, "accountId", accountId);
        params.put("gameBuild", String.valueOf(gameBuild));
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
