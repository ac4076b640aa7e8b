package eu.torvono.api.fcm;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "firebase")
public class FirebaseSettings {
    private String serverKey;
    private String apiUrl;
    private String apiKey;
    private String subscribeUrl;
    private String unsubscribeUrl;

    public String getServerKey() {
        return this.serverKey;
    }

    public String getApiUrl() {
        return this.apiUrl;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getSubscribeUrl() {
        return this.subscribeUrl;
    }

    public String getUnsubscribeUrl() {
        return this.unsubscribeUrl;
    }

    public void setServerKey(final String serverKey) {
        this.serverKey = serverKey;
    }

    public void setApiUrl(final String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setApiKey(final String apiKey) {
        this.apiKey = apiKey;
    }

    public void setSubscribeUrl(final String subscribeUrl) {
        this.subscribeUrl = subscribeUrl;
    }

    public void setUnsubscribeUrl(final String unsubscribeUrl) {
        this.unsubscribeUrl = unsubscribeUrl;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FirebaseSettings)) return false;
        final FirebaseSettings other = (FirebaseSettings) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$serverKey = this.getServerKey();
        final Object other$serverKey = other.getServerKey();
        if (this$serverKey == null ? other$serverKey != null : !this$serverKey.equals(other$serverKey)) return false;
        final Object this$apiUrl = this.getApiUrl();
        final Object other$apiUrl = other.getApiUrl();
        if (this$apiUrl == null ? other$apiUrl != null : !this$apiUrl.equals(other$apiUrl)) return false;
        final Object this$apiKey = this.getApiKey();
        final Object other$apiKey = other.getApiKey();
        if (this$apiKey == null ? other$apiKey != null : !this$apiKey.equals(other$apiKey)) return false;
        final Object this$subscribeUrl = this.getSubscribeUrl();
        final Object other$subscribeUrl = other.getSubscribeUrl();
        if (this$subscribeUrl == null ? other$subscribeUrl != null : !this$subscribeUrl.equals(other$subscribeUrl))
            return false;
        final Object this$unsubscribeUrl = this.getUnsubscribeUrl();
        final Object other$unsubscribeUrl = other.getUnsubscribeUrl();
        if (this$unsubscribeUrl == null ? other$unsubscribeUrl != null : !this$unsubscribeUrl.equals(other$unsubscribeUrl))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FirebaseSettings;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $serverKey = this.getServerKey();
        result = result * PRIME + ($serverKey == null ? 43 : $serverKey.hashCode());
        final Object $apiUrl = this.getApiUrl();
        result = result * PRIME + ($apiUrl == null ? 43 : $apiUrl.hashCode());
        final Object $apiKey = this.getApiKey();
        result = result * PRIME + ($apiKey == null ? 43 : $apiKey.hashCode());
        final Object $subscribeUrl = this.getSubscribeUrl();
        result = result * PRIME + ($subscribeUrl == null ? 43 : $subscribeUrl.hashCode());
        final Object $unsubscribeUrl = this.getUnsubscribeUrl();
        result = result * PRIME + ($unsubscribeUrl == null ? 43 : $unsubscribeUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FirebaseSettings(serverKey=" + this.getServerKey() + ", apiUrl=" + this.getApiUrl() + ", apiKey=" + this.getApiKey() + ", subscribeUrl=" + this.getSubscribeUrl() + ", unsubscribeUrl=" + this.getUnsubscribeUrl() + ")";
    }
}
