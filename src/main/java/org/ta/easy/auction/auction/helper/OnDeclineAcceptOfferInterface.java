/*
 * Callbacks for declining or accepting one driver offer, passed along with its list position.
 */
package org.ta.easy.auction.auction.helper;

import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageAuctionData;

public interface OnDeclineAcceptOfferInterface {
    void onDeclineAction(SocketMessageAuctionData offer, int position);

    void onAcceptAction(SocketMessageAuctionData offer, int position);
}
