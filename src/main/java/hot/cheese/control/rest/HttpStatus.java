package hot.cheese.control.rest;

import java.util.HashMap;

/**
 * enum, wrapping http status error code
 */
public enum HttpStatus {
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    FRIENDS_ALREADY(409),
    OTHER_ERROR(null);

    private static HashMap<Integer, HttpStatus> map;
    private final Integer code;

    HttpStatus(Integer code) {
        this.code = code;
    }

    /**
     * Codes not in the map give OTHER_ERROR, whose code stays null: the constant is shared.
     */
    public static HttpStatus getStatusByCode(Integer code) {
        if (map == null) {
            initializeMapping();
        }

        if (map.containsKey(code)) {
            return map.get(code);
        }
        return OTHER_ERROR;
    }

    /**
     * Built on first lookup. OTHER_ERROR is stored under the null key.
     */
    private static void initializeMapping() {
        map = new HashMap<>();
        for (HttpStatus s : HttpStatus.values()) {
            map.put(s.code, s);
        }
    }

    public Integer getCode() {
        return code;
    }
}
