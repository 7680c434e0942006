package com.game.good.scopone;

/**
 * The network service of online play.
 */
public abstract class NetOnlineService implements NetService {
}
