/*
 * Adds nothing to PrizeInfo and gives it a live-specific type name.
 */
package com.dalvetor.project.model.entity;

import com.dalvetor.project.model.domain.exchange.PrizeInfo;

public class LivePrizeInfoBean extends PrizeInfo {
}
