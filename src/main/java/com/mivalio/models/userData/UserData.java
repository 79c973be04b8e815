/*
 * Nests the signed-in user's values two levels deep: getData, then getVendorDetails, then
 * getUserId, and each step returns null if its part was never set. The vendor's user id is the
 * only value that can be changed after the object is built.
 */
package com.mivalio.models.userData;

/**
 * The signed-in user's data of the settings file.
 */
public class UserData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String storeName;
        private VendorDetails vendorDetails;

        public String getStoreName() {
            return storeName;
        }

        public VendorDetails getVendorDetails() {
            return vendorDetails;
        }
    }

    public static class VendorDetails {
        private Integer userId;

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }
}
