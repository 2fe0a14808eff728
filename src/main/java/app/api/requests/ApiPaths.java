package app.api.requests;

/**
 * Paths of the gateway FM radio's collected channels (FmRadioManager), relative to the base URL
 * like the other API paths.
 */
public final class ApiPaths {

    /** GET, did: the channels collected for the gateway. */
    public static final String COLLECTED_PATH = "app/v1.0/lumi/devex/fm/channel/query";

    /** POST, did and channels (channelId, type, url, name, imgUrl): collects the channels. */
    public static final String ADD_CHANNEL_PATH = "app/v1.0/lumi/devex/fm/channel/add";

    /** POST, did and channelIds: removes the channels from the collection. */
    public static final String REMOVE_CHANNELS_PATH = "app/v1.0/lumi/devex/fm/channel/remove";

    private ApiPaths() {
    }
}
