/*
 * Holds a sign string and an order id together with a nested AliBean of string settings. Getters
 * and setters only store and return fields, with no validation or conversion.
 */
package com.pelbelia.phonelive.bean;

public class Alipay {

    /**
     * null until setSign is called, since the class has no constructor that fills it.
     */
    private String sign;
    /**
     * Held by reference: getAli returns this same object, so changes made through it show up here.
     */
    private AliBean ali;
    /**
     * Kept as text, with no format check.
     */
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public AliBean getAli() {
        return ali;
    }

    public void setAli(AliBean ali) {
        this.ali = ali;
    }

    /**
     * Being a static nested class, AliBean can be created without an enclosing Alipay instance.
     * All twenty fields are Strings, including those named like counts, amounts and switches, so a
     * caller must parse any numeric or flag value itself.
     */
    public static class AliBean {

        /**
         * Each field starts as null and stays null until its setter runs.
         */
        private String id;
        private String order;
        private String plus;
        private String final_pay_date;
        private String is_forbidden;
        private String day_max_order_count;
        private String day_max_money;
        private String aliapp_switch;
        private String aliapp_notify_action;
        private String aliapp_seller_id;
        private String aliapp_partner;
        private String aliapp_pc;
        private String aliapp_key_ios;
        private String aliapp_key_android;
        private String day_total_money;
        private String day_total_order_count;
        private String aliapp_appid;
        private String is_old;
        private String aliapp_check;
        private String alipay_public_key;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getPlus() {
            return plus;
        }

        public void setPlus(String plus) {
            this.plus = plus;
        }

        /**
         * Returned exactly as stored, with no conversion to a date type.
         */
        public String getFinal_pay_date() {
            return final_pay_date;
        }

        public void setFinal_pay_date(String final_pay_date) {
            this.final_pay_date = final_pay_date;
        }

        public String getIs_forbidden() {
            return is_forbidden;
        }

        public void setIs_forbidden(String is_forbidden) {
            this.is_forbidden = is_forbidden;
        }

        /**
         * The day_max_* and day_total_* pairs sit side by side, but this class never compares
         * them.
         */
        public String getDay_max_order_count() {
            return day_max_order_count;
        }

        public void setDay_max_order_count(String day_max_order_count) {
            this.day_max_order_count = day_max_order_count;
        }

        public String getDay_max_money() {
            return day_max_money;
        }

        public void setDay_max_money(String day_max_money) {
            this.day_max_money = day_max_money;
        }

        public String getAliapp_switch() {
            return aliapp_switch;
        }

        public void setAliapp_switch(String aliapp_switch) {
            this.aliapp_switch = aliapp_switch;
        }

        public String getAliapp_notify_action() {
            return aliapp_notify_action;
        }

        public void setAliapp_notify_action(String aliapp_notify_action) {
            this.aliapp_notify_action = aliapp_notify_action;
        }

        public String getAliapp_seller_id() {
            return aliapp_seller_id;
        }

        public void setAliapp_seller_id(String aliapp_seller_id) {
            this.aliapp_seller_id = aliapp_seller_id;
        }

        public String getAliapp_partner() {
            return aliapp_partner;
        }

        public void setAliapp_partner(String aliapp_partner) {
            this.aliapp_partner = aliapp_partner;
        }

        public String getAliapp_pc() {
            return aliapp_pc;
        }

        public void setAliapp_pc(String aliapp_pc) {
            this.aliapp_pc = aliapp_pc;
        }

        public String getAliapp_key_ios() {
            return aliapp_key_ios;
        }

        public void setAliapp_key_ios(String aliapp_key_ios) {
            this.aliapp_key_ios = aliapp_key_ios;
        }

        /**
         * The key fields are plain strings held in memory.
         */
        public String getAliapp_key_android() {
            return aliapp_key_android;
        }

        public void setAliapp_key_android(String aliapp_key_android) {
            this.aliapp_key_android = aliapp_key_android;
        }

        public String getDay_total_money() {
            return day_total_money;
        }

        public void setDay_total_money(String day_total_money) {
            this.day_total_money = day_total_money;
        }

        public String getDay_total_order_count() {
            return day_total_order_count;
        }

        public void setDay_total_order_count(String day_total_order_count) {
            this.day_total_order_count = day_total_order_count;
        }

        public String getAliapp_appid() {
            return aliapp_appid;
        }

        public void setAliapp_appid(String aliapp_appid) {
            this.aliapp_appid = aliapp_appid;
        }

        public String getIs_old() {
            return is_old;
        }

        public void setIs_old(String is_old) {
            this.is_old = is_old;
        }

        public String getAliapp_check() {
            return aliapp_check;
        }

        public void setAliapp_check(String aliapp_check) {
            this.aliapp_check = aliapp_check;
        }

        /**
         * Returned as stored, with no decoding or format check.
         */
        public String getAlipay_public_key() {
            return alipay_public_key;
        }

        public void setAlipay_public_key(String alipay_public_key) {
            this.alipay_public_key = alipay_public_key;
        }
    }
}
