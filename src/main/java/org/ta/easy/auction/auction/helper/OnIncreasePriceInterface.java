/*
 * One callback that receives the raised sum the user confirmed.
 */
package org.ta.easy.auction.auction.helper;

public interface OnIncreasePriceInterface {
    void increasePrice(double newSum);
}
