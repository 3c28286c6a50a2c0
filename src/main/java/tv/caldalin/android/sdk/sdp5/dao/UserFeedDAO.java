/*
 * Fetches the top-programs feed. The two short overloads fill in a null access level and the
 * current language, then forward to the public two-argument method. That method sends
 * userfeed/topPrograms and wraps any exception in an SdpException.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.objects.Language;
import tv.caldalin.android.sdk.sdp5.objects.TopProgram;

public class UserFeedDAO extends BasicDAO implements IUserFeedDAO {

    public UserFeedDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    @Override
    public List<TopProgram> getTopPrograms() throws SdpException {
        return getTopPrograms(null);
    }

    @Override
    public List<TopProgram> getTopPrograms(Long accessLevel) throws SdpException {
        // Note the argument order flips here: the worker takes language first and access level
        // second.
        return getTopPrograms(getLanguage(), accessLevel);
    }

    public List<TopProgram> getTopPrograms(Language language, Long accessLevel) throws SdpException {
        URIBuilder builder = new URIBuilder("userfeed/topPrograms");
        builder.addParameter("lang", language);
        builder.addParameter("accessLevelId", accessLevel);
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            return getTopProgramParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

}
