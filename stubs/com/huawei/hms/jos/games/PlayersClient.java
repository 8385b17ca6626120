package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.StubAccount;

/**
 * Stand-in for Huawei's game services: the player of the account in StubAccount.
 */
public class PlayersClient {

    PlayersClient() {
    }

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        return new Task<>(new Player(StubAccount.playerId, StubAccount.unionId, StubAccount.displayName,
                StubAccount.openId), null);
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return new Task<>(new PlayerExtraInfo(StubAccount.realName, StubAccount.adult, StubAccount.playerDuration,
                StubAccount.openId), null);
    }
}
