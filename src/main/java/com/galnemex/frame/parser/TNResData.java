/*
 * Exposes a single tn string. The inner TNData class holds its own tn, which can be passed to its
 * constructor or set later with setTN.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class TNResData extends ResponseData {
    
    private String tn;

    public String getTn() {
        return tn;
    }
    
    @Override
    public String toString() {
        return "TNResData [tn=" + tn + "]";
    }
    
    /**
     * The class is not static, so creating one needs an enclosing TNResData instance.
     */
    public class TNData {

        private String tn;

        public TNData() {
            super();
        }

        public TNData(String tn) {
            super();
            this.tn = tn;
        }
        /**
         * @param tn the TN to set
         */
        public void setTN(String tn) {
            this.tn = tn;
        }

        public String getTn() {
            return tn;
        }
    }
}
