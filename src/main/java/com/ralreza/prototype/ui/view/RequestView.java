/*
 * Declares the callbacks a view implements to follow a request: its start, failures that carry the
 * result model with the exception, errors split into general, network and load kinds, and a loaded
 * RedPacketItem.
 */
package com.ralreza.prototype.ui.view;

import com.ralreza.prototype.data.model.ExchangeModel.ExchangeResult;
import com.ralreza.prototype.data.model.RedPacketInfoModel.RedPacketInfo;
import com.ralreza.prototype.data.model.RedPacketListModel.RedPacketListResult;
import com.ralreza.prototype.data.model.RedPacketModel.RedPacketItem;

public interface RequestView extends BaseView {

    void onStart();

    void onExchangeFailed(ExchangeResult model, Exception e);

    void onError(Exception e);

    void onNetworkError(Exception e);

    void onLoadError(Exception e);

    void onUserProfileLoaded(RedPacketItem model);

    void onRedPacketInfoFailed(RedPacketInfo model, Exception e);

    void onRedPacketListFailed(RedPacketListResult model, Exception e);
}
