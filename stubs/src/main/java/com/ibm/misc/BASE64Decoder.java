/* Stand-in for the vendor Base64 codec (com.ibm.misc): decodes Base64 (line breaks ignored) over java.util.Base64. */
package com.ibm.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException("invalid Base64: " + e.getMessage(), e);
        }
    }
}
