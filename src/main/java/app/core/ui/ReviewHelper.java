package app.core.ui;

import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.order.Order;

import app.AppManager;
import app.network.api.KbdaoApi;

import io.reactivex.Single;

import java.util.List;

/**
 * The member's VIP level and orders. Each read of the level asks the server, so a paid order shows
 * on the next read.
 */
public class ReviewHelper {
    public KbdaoApi getService() {
        return AppManager.getInstance().getDataManager().getUserSession().getService();
    }

    public Single<Integer> getVipLevel() {
        return getService().getVipLevel().compose(new UserResultTransformer<Integer>());
    }

    public Single<Integer> getRemainingFreeTimes() {
        return getService().getRemainingFreeTimes().compose(new UserResultTransformer<Integer>());
    }

    /** Nothing is kept between reads, so there is nothing to drop. */
    public void refresh() {
    }

    /**
     * After the pay SDK reports success: the server answers from its own payment record, which the
     * next read of the level shows.
     */
    public void onPaySuccess() {
        getService().notifyPaid().subscribe((order, e) -> { });
    }

    public Single<Order> createOrder(RequestBean requestBean) {
        return getService().createOrder(requestBean).compose(new UserResultTransformer<Order>());
    }

    public Single<List<Order>> getOrders() {
        return getService().getOrders().compose(new ListResultTransformer<Order>());
    }

    public Single<Order> getLastOrder() {
        return getService().getLastOrder().compose(new UserResultTransformer<Order>());
    }
}
