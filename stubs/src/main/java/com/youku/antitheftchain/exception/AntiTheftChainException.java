// Stand-in for the anti-theft-chain SDK's failure (com.youku.antitheftchain).
package com.youku.antitheftchain.exception;

public class AntiTheftChainException extends Exception {
}
