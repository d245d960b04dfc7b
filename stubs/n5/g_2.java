// Stands in for the Airship SDK: a notification channel's description.
package n5;

public class g_2 {

    public final String id;
    public final String name;
    public final int importance;

    public g_2(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }
}
