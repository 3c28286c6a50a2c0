/*
 * Wraps the network recording service calls: create and cancel a recording by id, list recordings,
 * and read quota status. Each method builds a relative request path with URIBuilder, sends it
 * through the inherited sendQueryToSdp, and parses the response stream with a parser supplied by
 * BasicDAO. All four methods handle errors the same way: the unauthorized exception passes through
 * unchanged, any other IOException becomes a TransportException, and the stream is closed in
 * finally.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.SdpHttpUnauthorizedException;
import tv.caldalin.android.sdk.sdp5.objects.NPVRRecord;
import tv.caldalin.android.sdk.sdp5.objects.QuotaStatus;

public class NPVRDAO extends BasicDAO implements INPVRDAO {

    public NPVRDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    @Override
    public QuotaStatus create(Long id) throws SdkException {
        URIBuilder builder = new URIBuilder("npvr/create");
        InputStream resultStream = null;
        try {
            builder.addParameter("id", id);
            resultStream = sendQueryToSdp(builder.toString());
            return getQuotaStatusParser().parse(resultStream);
        } catch (SdpHttpUnauthorizedException e) {
            throw e;
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            // Runs on success and on failure alike; resultStream is still null here if
            // sendQueryToSdp threw before returning a stream.
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public QuotaStatus cancel(Long id) throws SdkException {
        URIBuilder builder = new URIBuilder("npvr/cancel");
        InputStream resultStream = null;
        try {
            builder.addParameter("id", id);
            resultStream = sendQueryToSdp(builder.toString());
            return getQuotaStatusParser().parse(resultStream);
        } catch (SdpHttpUnauthorizedException e) {
            throw e;
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public List<NPVRRecord> list() throws SdkException {
        URIBuilder builder = new URIBuilder("npvr/list");
        InputStream resultStream = null;
        try {
            // Of the four requests, only the list request sends the language; create and cancel
            // send only the id, and quotaStatus sends no parameters.
            builder.addParameter("lang", getLanguage());
            resultStream = sendQueryToSdp(builder.toString());
            return getNPVRListParser().parse(resultStream);
        } catch (SdpHttpUnauthorizedException e) {
            throw e;
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public List<QuotaStatus> quotaStatus() throws SdkException {
        URIBuilder builder = new URIBuilder("npvr/quotaStatus");
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            // Unlike create and cancel, this request parses a list of quota statuses rather than a
            // single one.
            return getListQuotaStatusParser().parse(resultStream);
        } catch (SdpHttpUnauthorizedException e) {
            throw e;
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

}
