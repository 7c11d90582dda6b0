package com.brimevex.mall.business.mine;

/**
 * One row of the personal-center list. type picks the view holder (1 account, 2 orders, 3 coupons,
 * 4 tools, 5 goods, 6 recommendation title, 7 ads, 8 notification prompt, 9 recommendation card,
 * 10 template, 11 fund); data is what the row shows, configData the module config it came from.
 */
public class MineItem {

    /**
     * The controller bound to a row: asked to reload the row's content.
     */
    public interface IDataManger {
        void refresh();
    }

    private final int type;
    private Object data;
    private Object configData;
    private IDataManger dataManger;

    public MineItem(int type) {
        this.type = type;
    }

    public MineItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getConfigData() {
        return configData;
    }

    public void setConfigData(Object configData) {
        this.configData = configData;
    }

    public void setDataManger(IDataManger dataManger) {
        this.dataManger = dataManger;
    }

    /**
     * Asks the bound controller to reload; does nothing for a row not bound yet.
     */
    public void refresh() {
        if (dataManger != null) {
            dataManger.refresh();
        }
    }
}
