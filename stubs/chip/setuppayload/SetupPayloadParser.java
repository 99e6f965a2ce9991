// Stand-in for the Matter controller's chip.setuppayload.SetupPayloadParser (native Matter SDK, not served).
// Reads and writes the QR form of the Matter onboarding payload as the public Matter specification gives it:
// "MT:" + Base-38 of a little-endian bit field (version 3, vendor id 16, product id 16, commissioning flow 2,
// discovery capabilities 8, discriminator 12, passcode 27, padding 4 bits) followed by optional TLV data
// (an anonymous structure of context-tagged elements). c(qr) parses, getQrCodeFromPayload(payload) writes;
// b(text) reads a device's vendor uuid info: hex of a TLV structure (1 uuid, 2 encrypted data, 3 counter,
// 4 node-id reuse flag).
package chip.setuppayload;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class SetupPayloadParser {
    static final String PREFIX = "MT:";
    static final String BASE38 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";
    static final int TOTAL_BITS = 88;

    public static class SetupPayloadException extends Exception {
        public SetupPayloadException(String message) {
            super(message);
        }
    }

    /** Parses a QR code text ("MT:..."). */
    public SetupPayload c(String qrCode) throws SetupPayloadException {
        if (qrCode == null || !qrCode.startsWith(PREFIX)) {
            throw new SetupPayloadException("not a Matter QR code");
        }
        String body = qrCode.substring(PREFIX.length());
        int star = body.indexOf('*');
        if (star >= 0) {
            body = body.substring(0, star);
        }
        byte[] bytes = base38Decode(body);
        if (bytes.length < TOTAL_BITS / 8) {
            throw new SetupPayloadException("payload too short");
        }
        int[] pos = {0};
        SetupPayload p = new SetupPayload();
        p.version = (int) bits(bytes, pos, 3);
        p.vendorId = (int) bits(bytes, pos, 16);
        p.productId = (int) bits(bytes, pos, 16);
        p.commissioningFlow = (int) bits(bytes, pos, 2);
        int rendezvous = (int) bits(bytes, pos, 8);
        p.discriminator = (int) bits(bytes, pos, 12);
        p.setupPinCode = bits(bytes, pos, 27);
        bits(bytes, pos, 4);
        if (p.version != 0) {
            throw new SetupPayloadException("unknown payload version " + p.version);
        }
        if (p.commissioningFlow == 3) {
            throw new SetupPayloadException("invalid commissioning flow");
        }
        if (rendezvous == 0 || (rendezvous & ~0x07) != 0) {
            throw new SetupPayloadException("invalid discovery capabilities " + rendezvous);
        }
        for (DiscoveryCapability capability : DiscoveryCapability.values()) {
            if ((rendezvous & (1 << capability.ordinal())) != 0) {
                p.discoveryCapabilities.add(capability);
            }
        }
        if (!validPasscode(p.setupPinCode)) {
            throw new SetupPayloadException("invalid setup passcode");
        }
        if (bytes.length > TOTAL_BITS / 8) {
            readOptionalData(bytes, TOTAL_BITS / 8, p);
        }
        p.mirror();
        return p;
    }

    /** Writes the QR code text of a payload. */
    public String getQrCodeFromPayload(SetupPayload payload) throws SetupPayloadException {
        // Only the passcode and the discriminator are checked here, and each field keeps just its
        // low bits, so a payload whose version is not 0 or that has no discovery capability is
        // still written; the SDK's generator refuses such a payload.
        if (!validPasscode(payload.setupPinCode) || payload.discriminator < 0 || payload.discriminator > 0xFFF) {
            throw new SetupPayloadException("invalid payload");
        }
        int rendezvous = 0;
        if (payload.discoveryCapabilities != null) {
            for (DiscoveryCapability capability : payload.discoveryCapabilities) {
                rendezvous |= 1 << capability.ordinal();
            }
        }
        byte[] head = new byte[TOTAL_BITS / 8];
        int[] pos = {0};
        put(head, pos, payload.version, 3);
        put(head, pos, payload.vendorId, 16);
        put(head, pos, payload.productId, 16);
        put(head, pos, payload.commissioningFlow, 2);
        put(head, pos, rendezvous, 8);
        put(head, pos, payload.discriminator, 12);
        put(head, pos, payload.setupPinCode, 27);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        if (!payload.optionalQRCodeInfo.isEmpty()) {
            out.write(0x15);
            for (OptionalQRCodeInfo info : payload.optionalQRCodeInfo.values()) {
                if (info.type == OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_STRING) {
                    byte[] text = (info.data == null ? "" : info.data).getBytes(StandardCharsets.UTF_8);
                    out.write(0x20 | 0x0C);
                    out.write(info.tag);
                    out.write(text.length);
                    out.write(text, 0, text.length);
                } else {
                    // Every element that is not a string is written as a 4-byte signed integer
                    // taken from int32, whatever its type. The SDK's TLV writer uses the smallest
                    // width that holds the value, so for the same payload the QR text here can
                    // differ from the SDK's.
                    out.write(0x20 | 0x02);
                    out.write(info.tag);
                    for (int i = 0; i < 4; i++) {
                        out.write((info.int32 >> (8 * i)) & 0xFF);
                    }
                }
            }
            out.write(0x18);
        }
        return PREFIX + base38Encode(out.toByteArray());
    }

    /** Reads a device's vendor uuid info (hex of a TLV structure), or null when the text carries none. */
    public OptionalQRCodeInfo.TuyaUuidInfo b(String text) {
        if (text == null || text.length() < 4 || text.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(text.charAt(2 * i), 16);
            int lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        if ((bytes[0] & 0xFF) != 0x15) {
            return null;
        }
        OptionalQRCodeInfo.TuyaUuidInfo info = new OptionalQRCodeInfo.TuyaUuidInfo();
        int i = 1;
        while (i < bytes.length && (bytes[i] & 0xFF) != 0x18) {
            int control = bytes[i] & 0xFF;
            int tag = bytes[i + 1] & 0xFF;
            int type = control & 0x1F;
            i += 2;
            if (type == 0x0C) {
                int len = bytes[i] & 0xFF;
                String value = new String(bytes, i + 1, len, StandardCharsets.UTF_8);
                i += 1 + len;
                if (tag == 1) {
                    info.uuid = value;
                } else if (tag == 2) {
                    info.encryptedData = value;
                } else if (tag == 3) {
                    info.counter = value;
                }
            } else if (type == 0x08 || type == 0x09) {
                if (tag == 4) {
                    info.nodeIdReuseFlag = type == 0x09;
                }
            } else {
                return null;
            }
        }
        return info.uuid == null ? null : info;
    }

    private static void readOptionalData(byte[] bytes, int start, SetupPayload p) throws SetupPayloadException {
        int i = start;
        if ((bytes[i] & 0xFF) != 0x15) {
            throw new SetupPayloadException("optional data is not a structure");
        }
        i++;
        try {
            while ((bytes[i] & 0xFF) != 0x18) {
                int control = bytes[i] & 0xFF;
                if ((control & 0xE0) != 0x20) {
                    throw new SetupPayloadException("optional data element without a context tag");
                }
                int type = control & 0x1F;
                OptionalQRCodeInfo info = new OptionalQRCodeInfo();
                info.tag = bytes[i + 1] & 0xFF;
                i += 2;
                if (type == 0x0C) {
                    int len = bytes[i] & 0xFF;
                    info.type = OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_STRING;
                    info.data = new String(bytes, i + 1, len, StandardCharsets.UTF_8);
                    i += 1 + len;
                } else if (type <= 0x07) {
                    int size = 1 << (type & 0x03);
                    long value = 0;
                    for (int k = 0; k < size; k++) {
                        value |= (long) (bytes[i + k] & 0xFF) << (8 * k);
                    }
                    i += size;
                    info.type = OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_INT32;
                    info.int32 = (int) value;
                } else {
                    throw new SetupPayloadException("unsupported optional data type " + type);
                }
                p.addOptionalQRCodeInfo(info);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new SetupPayloadException("optional data is truncated");
        }
    }

    private static boolean validPasscode(long passcode) {
        if (passcode <= 0 || passcode > 99999998L) {
            return false;
        }
        return passcode != 11111111L && passcode != 22222222L && passcode != 33333333L && passcode != 44444444L
                && passcode != 55555555L && passcode != 66666666L && passcode != 77777777L
                && passcode != 88888888L && passcode != 12345678L && passcode != 87654321L;
    }

    private static long bits(byte[] bytes, int[] pos, int count) {
        long value = 0;
        for (int k = 0; k < count; k++) {
            int bit = pos[0] + k;
            if ((bytes[bit / 8] >> (bit % 8) & 1) != 0) {
                value |= 1L << k;
            }
        }
        pos[0] += count;
        return value;
    }

    private static void put(byte[] bytes, int[] pos, long value, int count) {
        for (int k = 0; k < count; k++) {
            if ((value >> k & 1) != 0) {
                int bit = pos[0] + k;
                bytes[bit / 8] |= (byte) (1 << (bit % 8));
            }
        }
        pos[0] += count;
    }

    static String base38Encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i += 3) {
            int n = Math.min(3, bytes.length - i);
            long value = 0;
            for (int k = 0; k < n; k++) {
                value |= (long) (bytes[i + k] & 0xFF) << (8 * k);
            }
            int chars = n == 3 ? 5 : n == 2 ? 4 : 2;
            for (int k = 0; k < chars; k++) {
                sb.append(BASE38.charAt((int) (value % 38)));
                value /= 38;
            }
        }
        return sb.toString();
    }

    static byte[] base38Decode(String text) throws SetupPayloadException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i += 5) {
            int chars = Math.min(5, text.length() - i);
            int n = chars == 5 ? 3 : chars == 4 ? 2 : chars == 2 ? 1 : -1;
            if (n < 0) {
                throw new SetupPayloadException("bad Base-38 length");
            }
            long value = 0;
            for (int k = chars - 1; k >= 0; k--) {
                int digit = BASE38.indexOf(text.charAt(i + k));
                if (digit < 0) {
                    throw new SetupPayloadException("bad Base-38 character");
                }
                value = value * 38 + digit;
            }
            if (value >> (8 * n) != 0) {
                throw new SetupPayloadException("Base-38 chunk out of range");
            }
            for (int k = 0; k < n; k++) {
                out.write((int) (value >> (8 * k)) & 0xFF);
            }
        }
        return out.toByteArray();
    }
}
