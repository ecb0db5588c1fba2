/*
 * Wraps a PathResult that carries a path id. PathResult reads a missing id as 0 and can take the
 * id from another PathResult through copyJsonFileds.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class PathResData extends ResponseData {

    private PathResult result;

    public PathResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "PathResData{" +
                "result=" + result +
                '}';
    }
    
    public class PathResult {
        
        private Long pathid;
        
        public void copyJsonFileds(PathResult data) throws NullPointerException {
            
            if (data == null) {
                // A null source fails at once with a NullPointerException instead of leaving this
                // object unchanged without notice.
                throw new NullPointerException();
            }
            this.pathid = data.pathid;
        }

        public long getPathid() {
            // Null maps to 0.
            return pathid == null ? 0 : pathid;
        }

        @Override
        public String toString() {
            return "PathResult{" +
                    "pathid=" + pathid +
                    '}';
        }
    }
}
