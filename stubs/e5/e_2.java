// Stand-in for e5.e_2, the obfuscated HTTP header class (name and value) of an async HTTP client
// library; written from its callers.
package e5;

/** One reply header. */
public class e_2 {
    private final String name;
    private final String value;

    public e_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
