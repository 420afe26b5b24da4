/*
 * Describes one shop row through the nested ContentDTO, since the outer class has no members of
 * its own. Every value is read-only text except merchantProperties, which is a list of strings.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * A shop row of the hot-need shop list.
 */
public class HotNeedShopBean {
    public static class ContentDTO {
        private String shopLogo;
        private String merchantName;
        /**
         * Can be null; no getter here replaces it with an empty list.
         */
        private List<String> merchantProperties;
        private String serviceCount;
        private String merchantAddress;
        /**
         * The distance is kept as text, so sorting or comparing by it needs parsing first.
         */
        private String distance;
        private String companyIntro;

        public String getShopLogo() {
            return shopLogo;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public List<String> getMerchantProperties() {
            return merchantProperties;
        }

        public String getServiceCount() {
            return serviceCount;
        }

        public String getMerchantAddress() {
            return merchantAddress;
        }

        public String getDistance() {
            return distance;
        }

        public String getCompanyIntro() {
            return companyIntro;
        }
    }
}
