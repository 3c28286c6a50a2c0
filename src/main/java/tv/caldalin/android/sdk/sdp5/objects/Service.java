/*
 * Plain mutable holder for a service's id and name; both start null and change only through the
 * setters.
 */
package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Service the account can subscribe to.
 */
public class Service {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
