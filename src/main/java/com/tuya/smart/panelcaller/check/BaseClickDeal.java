/*
 * Base of a chain of steps run when a panel is opened: deal runs onDeal and hands the same data to
 * the next step only on DEAL_WAITING_NEXT, and cancel calls onCancel on every step down the chain.
 */
package com.tuya.smart.panelcaller.check;

public abstract class BaseClickDeal<T> {
    public static final int DEAL_WAITING_FOR = 0;
    public static final int DEAL_OVER_OPEN_PANEL = 1;
    public static final int DEAL_WAITING_NEXT = 2;
    public static final int DEAL_FLOW_OVER = 3;
    public static final int DEAL_OPEN_ERROR = 4;

    public BaseClickDeal nextIClickDeal;

    public boolean customDeal = false;

    public void cancel() {
        onCancel();
        if (getNextDeal() != null) {
            getNextDeal().cancel();
        }
    }

    /**
     * 是否可以继续执行下一步，
     */
    public abstract int onDeal(T data);

    public abstract void onCancel();

    public int deal(T data) {
        int deal = 0;
        // Any other code stops the chain and is returned unchanged, and DEAL_WAITING_NEXT from the
        // last step becomes DEAL_FLOW_OVER; for example, two linked steps that both pass return 3.
        int dealResult = this.onDeal(data);

        if (dealResult == BaseClickDeal.DEAL_WAITING_NEXT) {
            if (this.getNextDeal() != null) {
                deal = this.getNextDeal().deal(data);
            } else {
                deal = BaseClickDeal.DEAL_FLOW_OVER;
            }
        } else {
            deal = dealResult;
        }

        return deal;
    }

    /**
     * 获取下一个
     */
    public BaseClickDeal getNextDeal() {
        return nextIClickDeal;
    }

    public boolean isCustomDeal() {
        return this.customDeal;
    }

    public void setCustomDeal(boolean customDeal) {
        this.customDeal = customDeal;
    }

    /**
     * 设置下一个执行
     */
    public BaseClickDeal setNextDeal(BaseClickDeal deal) {
        // Returns the step passed in, so a chain can be built one call after another.
        nextIClickDeal = deal;
        return deal;
    }
}
