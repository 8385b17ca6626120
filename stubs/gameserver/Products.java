package gameserver;

/**
 * Stand-in data: the game's products (id and price in yuan), shared by the game-server stand-in
 * and the Huawei IAP stand-in so both sell the same things.
 */
public final class Products {
    private static final String[][] LIST = {
            {"xbdhd.gem.60", "6.00"},
            {"xbdhd.gem.300", "30.00"},
            {"xbdhd.gem.680", "68.00"},
            {"xbdhd.month.card", "128.00"},
    };

    private Products() {
    }

    /** The price of a product id, or null when no such product is sold. */
    public static String priceOf(String productId) {
        for (String[] p : LIST) {
            if (p[0].equals(productId)) {
                return p[1];
            }
        }
        return null;
    }

    /** The product id sold at a fee (yuan, compared as a number), or null when none is. */
    public static String idForFee(String fee) {
        try {
            float f = Float.parseFloat(fee);
            for (String[] p : LIST) {
                if (Float.parseFloat(p[1]) == f) {
                    return p[0];
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
