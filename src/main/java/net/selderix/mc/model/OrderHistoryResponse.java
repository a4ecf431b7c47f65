/*
 * Server answer listing past orders. Quantity, total and time arrive as strings, so any arithmetic
 * or date formatting must parse them first.
 */
package net.selderix.mc.model;

import java.util.List;

public class OrderHistoryResponse extends Response {
    List<HistoryOrder> list;

    public List<HistoryOrder> getList() {
        return list;
    }

    /**
     * A past order; time is in seconds since the epoch.
     */
    public static class HistoryOrder {
        int    id;
        String total_quantity;
        String total_price;
        String time;

        public int getId() {
            return id;
        }

        public String getTotal_quantity() {
            return total_quantity;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getTime() {
            return time;
        }
    }
}
