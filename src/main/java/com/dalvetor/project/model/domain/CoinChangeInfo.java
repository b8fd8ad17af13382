/*
 * Its only instance state is a public, reassignable tag string preset to "change_coin".
 */
package com.dalvetor.project.model.domain;

/**
 * 金币变动
 */

public class CoinChangeInfo {

    public String tag = "change_coin";

}
