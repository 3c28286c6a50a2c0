/*
 * Provides the OTT account operations: sign-in by uid, social page or email, linking devices and
 * email addresses, listing and unlinking group devices, email verification, billing details and
 * push tokens. Each method builds a relative query string, mostly under "ott/", and sends it
 * through the inherited sendQueryToSdp or sendQueryToCoreSdp. It parses the returned stream with
 * an inherited parser and closes the stream in a finally block. The authorization methods pass the
 * parsed ServiceAccount to setServiceAccount. getDevices, linkSocialNetwork and the id-only
 * unlinkFromGroup overload read account numbers back through getServiceAccount, so an
 * authorization call has to come first.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.DeviceUtils;
import tv.caldalin.android.sdk.internal.utils.HashUtils;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.EmailNotFoundException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp.objects.Device;
import tv.caldalin.android.sdk.sdp.objects.GeoLocation;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.SocialNetwork;
import tv.caldalin.android.sdk.sdp.objects.UserInfo;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;
import tv.caldalin.android.sdk.sdp.providers.OTTNetworkConfigProvider;

/**
 * Data Access Object для работы с API. Обеспечивает приложение методами работы с функциями,
 * связанными с OTT сервисом.
 */
public class OTTDAO extends BasicDAO implements IOTTDAO {
    @Deprecated
    public OTTDAO(Context context, String userId, String appId) {
        super(context, userId, appId);
    }

    @Deprecated
    public OTTDAO(Context context, INetworkConfigProvider networkConfigProvider) {
        super(context, networkConfigProvider);
    }

    @Deprecated
    public OTTDAO(Context context, INetworkConfigProvider networkConfigProvider, String environment) {
        super(context, networkConfigProvider, environment);
    }

    /**
     * The only constructor not marked deprecated; it hands an IMetadataProvider to BasicDAO, and
     * the authorization methods read the app version from the inherited metadataProvider field.
     */
    public OTTDAO(Context context, INetworkConfigProvider networkConfigProvider, IMetadataProvider metadataProvider) {
        super(context, networkConfigProvider, metadataProvider);
    }

    /**
     * Авторизация у SdpService
     *
     * @param uid            идентификатор абонента(sid или uid)
     */
    @Override
    public ServiceAccount authorize(String uid)
            throws SdkException {

        InputStream dataStream = null;
        ServiceAccount serviceAccount;

        StringBuilder query = new StringBuilder();

        try {
            // The cast throws ClassCastException if the configured provider is not an
            // OTTNetworkConfigProvider; this method does not catch it, because it catches only
            // IOException and NoSuchAlgorithmException.
            OTTNetworkConfigProvider networkConfigProvider = (OTTNetworkConfigProvider) getNetworkConfigProvider();

            query.append("ott/ott_authorize?uid=");
            // encodeParam returns null for a null uid, and StringBuilder.append of a null String
            // writes the four characters "null" into the query.
            query.append(encodeParam(uid));

            query.append("&hash=");
            // The hash is computed from the raw uid, not the encoded one; a missing digest
            // algorithm surfaces as NoSuchAlgorithmException and is rethrown below as
            // SdkException.
            query.append(HashUtils.generateHash(uid));

            // Location and sub-location are sent only when set, so a config without them yields a
            // query with neither parameter; the other sign-in methods append them unconditionally.
            if (networkConfigProvider.getNetworkConfig().getCurLocation() != null) {
                query.append("&curLocation=");
                query.append(encodeParam(networkConfigProvider.getNetworkConfig().getCurLocation()));
            }

            if (networkConfigProvider.getNetworkConfig().getCurSubLocation() != null) {
                query.append("&curSubLocation=");
                query.append(encodeParam(networkConfigProvider.getNetworkConfig().getCurSubLocation()));
            }


            query.append("&deviceType=");
            query.append(getDeviceType());

            query.append("&terminalName=");
            // URLEncoder.encode throws NullPointerException for a null device name or app version,
            // and that exception is not caught here.
            query.append(URLEncoder.encode(DeviceUtils.getDeviceName(), "UTF-8"));

            query.append("&appVersion=");
            query.append(URLEncoder.encode(metadataProvider.getAppVersion(), "UTF-8"));

            dataStream = sendQueryToSdp(query.toString());
            serviceAccount = getServiceAccountParser().parse(dataStream);

            // The server may leave the resource id empty; for example, if it returns "" and uid is
            // "u42", the stored account gets resourceId "u42".
            if (serviceAccount.getResourceId() == null || serviceAccount.getResourceId().isEmpty())
                serviceAccount.setResourceId(uid);

            // The account is stored only after parsing succeeds, so a failed sign-in leaves
            // whatever account was stored before.
            setServiceAccount(serviceAccount);
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException, so a charset failure from URLEncoder
            // also becomes a TransportException.
            throw new TransportException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new SdkException(e);
        } finally {
            // Runs on success and on every exception path, including when no stream was obtained
            // and dataStream is still null.
            IOUtils.closeQuietly(dataStream);
        }

        return serviceAccount;
    }

    /**
     * Авторизация у SdpService через соц. страницу пользователя
     *
     * @param uid            идентификатор абонента(sid или uid)
     */
    @Override
    public ServiceAccount socialAuth(String uid)
            throws SdkException {

        InputStream dataStream = null;
        ServiceAccount serviceAccount;

        StringBuilder query = new StringBuilder();

        try {
            OTTNetworkConfigProvider networkConfigProvider = (OTTNetworkConfigProvider) getNetworkConfigProvider();

            // Same flow as authorize(String) but against the social-network endpoint; the returned
            // account is stored the same way.
            query.append("ott/sn_authorize?uid=");
            query.append(encodeParam(uid));
            query.append("&hash=");
            query.append(HashUtils.generateHash(uid));

            // Unlike authorize(String), these two parameters are always appended; a null location
            // is sent as the text "null".
            query.append("&curLocation=");
            query.append(encodeParam(networkConfigProvider.getNetworkConfig().getCurLocation()));
            query.append("&curSubLocation=");
            query.append(encodeParam(networkConfigProvider.getNetworkConfig().getCurSubLocation()));

            query.append("&terminalName=");
            query.append(URLEncoder.encode(DeviceUtils.getDeviceName(), "UTF-8"));

            query.append("&appVersion=");
            // The one-argument URLEncoder.encode uses the platform default charset, whereas the
            // other parameters are encoded as UTF-8.
            query.append(URLEncoder.encode(metadataProvider.getAppVersion()));

            dataStream = sendQueryToSdp(query.toString());
            serviceAccount = getServiceAccountParser().parse(dataStream);

            if (serviceAccount.getResourceId() == null || serviceAccount.getResourceId().isEmpty())
                serviceAccount.setResourceId(uid);

            setServiceAccount(serviceAccount);
        } catch (IOException e) {
            throw new TransportException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }

        return serviceAccount;
    }

    /**
     * Авторизация по email
     *
     * @param login       Адрес электронной почты
     * @param password    Пароль
     */
    @Override
    public ServiceAccount authorize(String login, String password)
            throws SdkException {

        InputStream dataStream = null;
        ServiceAccount serviceAccount;

        StringBuilder query = new StringBuilder();

        try {
            OTTNetworkConfigProvider networkConfigProvider = (OTTNetworkConfigProvider) getNetworkConfigProvider();

            //Подготавливаем запрос к серверу
            query.append("ott/email_authorize?login=");
            query.append(encodeParam(login));
            query.append("&password=");
            query.append(encodeParam(password));

            query.append("&curLocation=");
            query.append(encodeParam(networkConfigProvider.getNetworkConfig().getCurLocation()));
            query.append("&curSubLocation=");
            query.append(encodeParam(networkConfigProvider.getNetworkConfig().getCurSubLocation()));

            query.append("&terminalName=");
            query.append(URLEncoder.encode(DeviceUtils.getDeviceName(), "UTF-8"));

            query.append("&appVersion=");
            query.append(URLEncoder.encode(metadataProvider.getAppVersion(), "UTF-8"));

            //Отправляем запрос и получем ответ
            dataStream = sendQueryToSdp(query.toString());
            serviceAccount = getServiceAccountParser().parse(dataStream);

            // The fallback resource id here is the login rather than a uid.
            if (serviceAccount.getResourceId() == null || serviceAccount.getResourceId().isEmpty())
                serviceAccount.setResourceId(login);

            setServiceAccount(serviceAccount);
        } catch (Exception e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }

        return serviceAccount;
    }

    /**
     * Авторизация по email с заданием нового uid
     *
     * @param login           адрес электронной почты
     * @param password        пароль
     * @param uid             новый идентификатор UID устройства
     */
    @Override
    public ServiceAccount authorize(String login, String password, String uid)
            throws SdkException {

        InputStream dataStream = null;
        ServiceAccount serviceAccount;

        StringBuilder query = new StringBuilder();

        try {
            OTTNetworkConfigProvider networkConfigProvider = (OTTNetworkConfigProvider) getNetworkConfigProvider();

            query.append("ott/email_authorize?login=");
            query.append(encodeParam(login));
            query.append("&password=");
            query.append(encodeParam(password));
            // This overload is the only email sign-in that sends a uid, asking the server to
            // register the device under that identifier.
            query.append("&uid=");
            query.append(encodeParam(uid));

            query.append("&curLocation=");
            query.append(encodeParam(networkConfigProvider.getNetworkConfig().getCurLocation()));
            query.append("&curSubLocation=");
            query.append(encodeParam(networkConfigProvider.getNetworkConfig().getCurSubLocation()));

            query.append("&terminalName=");
            query.append(URLEncoder.encode(DeviceUtils.getDeviceName(), "UTF-8"));

            query.append("&appVersion=");
            query.append(URLEncoder.encode(metadataProvider.getAppVersion(), "UTF-8"));

            dataStream = sendQueryToSdp(query.toString());
            serviceAccount = getServiceAccountParser().parse(dataStream);

            if (serviceAccount.getResourceId() == null || serviceAccount.getResourceId().isEmpty())
                serviceAccount.setResourceId(login);

            // The caller's uid is recorded on the account after parsing and before it is stored,
            // so later reads see the uid this call sent.
            serviceAccount.setUID(uid);
            setServiceAccount(serviceAccount);
        } catch (Exception e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }

        return serviceAccount;
    }

    /**
     * Присоединение устройства к OTTv группе.
     *
     * @param uid              идентификатор абонента(sid или uid)
     * @param activationNumber Активационный номер
     * @param pin              PIN-код
     * @param bindTerminalType привязка заданного уже добавленного устройства к новому абоненту
     */
    @Override
    public void linkToGroup(String uid, String activationNumber, String pin, Boolean bindTerminalType)
            throws SdkException {
        InputStream dataStream = null;
        try {
            StringBuilder query = new StringBuilder();

            query.append("ott/link_to_group?uid=");
            query.append(encodeParam(uid));
            query.append("&activationNumber=");
            query.append(encodeParam(activationNumber));
            query.append("&pin=");
            query.append(encodeParam(pin));

            // bind and deviceType travel together and only when bindTerminalType is non-null;
            // passing false still sends both with bind=false.
            if (bindTerminalType != null) {
                query.append("&bind=");
                query.append(bindTerminalType);
                query.append("&deviceType=");
                query.append(getDeviceType());
            }

            dataStream = sendQueryToSdp(query.toString());
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }


    @Override
    public void linkToGroup(String uid, String activationNumber, String pin)
            throws SdkException {
        // Passing null means neither bind nor deviceType is added to the query.
        linkToGroup(uid, activationNumber, pin, null);
    }

    /**
     * Присоединение устройства к группе по адресу электронной почты
     *
     * @param uid   идентификатор абонента
     * @param login адрес электронной почты
     */
    @Override
    public void linkToGroupByEmail(String uid, String login, String password)
            throws SdkException, EmailNotFoundException {
        InputStream dataStream = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("ott/link_to_group_by_email?uid=");
            query.append(encodeParam(uid));
            query.append("&login=");
            query.append(encodeParam(login));
            query.append("&password=");
            query.append(encodeParam(password));

            dataStream = sendQueryToSdp(query.toString());
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Привязка email адреса к stb
     *
     * @param login            адрес электронной почты
     * @param activationNumber Активационный номер
     * @param pin              PIN-код
     * @param uid              идентификатор абонента
     */
    @Override
    public void linkEmailToStb(String login, String activationNumber, String pin, String uid)
            throws SdkException, EmailNotFoundException {
        InputStream dataStream = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("ott/link_email_stb?login=");
            query.append(encodeParam(login));
            query.append("&activationNumber=");
            query.append(encodeParam(activationNumber));
            query.append("&pin=");
            query.append(encodeParam(pin));
            query.append("&uid=");
            query.append(encodeParam(uid));

            // Unlike the other link operations, this one goes through sendQueryToCoreSdp.
            dataStream = sendQueryToCoreSdp(query.toString());
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Привязка к аккаунту соц. страницы
     *
     * @param uid   идентификатор абонента
     */
    @Override
    public void linkSocialNetwork(String uid)
            throws SdkException {
        InputStream dataStream = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("ott/link_to_group_by_email?serviceAccountNumber=");
            // Needs an account already stored by an authorization call, since the account number
            // comes from getServiceAccount.
            query.append(encodeParam(getServiceAccount().getServiceAccountNumber()));
            query.append("&uid=");
            query.append(encodeParam(uid));

            dataStream = sendQueryToSdp(query.toString());
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Список устройств OTTv группы
     */
    @Override
    public List<Device> getDevices()
            throws SdkException {
        List<Device> mainDevices, secondaryDevices, devices;
        // The main account is always queried; the secondary one only when its number is non-null
        // and non-empty.
        mainDevices = getDevices(getServiceAccount().getServiceAccountNumber());
        secondaryDevices = new ArrayList<Device>();
        if (getServiceAccount().getSecondaryServiceAccountNumber() != null && !getServiceAccount().getSecondaryServiceAccountNumber().isEmpty()) {
            secondaryDevices = getDevices(getServiceAccount().getSecondaryServiceAccountNumber());
        }

        // Capacity is the exact total; secondary devices come first, so with 2 main and 1
        // secondary the result is [secondary, main, main].
        devices = new ArrayList<Device>(mainDevices.size() + secondaryDevices.size());
        devices.addAll(secondaryDevices);
        devices.addAll(mainDevices);

        return devices;
    }

    private List<Device> getDevices(String serviceAccountNumber)
            throws SdkException {
        List<Device> devices = new ArrayList<Device>();

        InputStream dataStream = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("ott/list_group_devices?");
            query.append("serviceAccountNumber=");
            query.append(encodeParam(serviceAccountNumber));

            dataStream = sendQueryToSdp(query.toString());
            devices = getDeviceParser().parse(dataStream);
        } catch (Exception e) {
            // Any failure, transport or parsing alike, is wrapped as SdpException, unlike most
            // methods here that map IOException to TransportException.
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }

        // Runs only after a successful parse; each device is tagged with the account number it was
        // listed under, which unlinkFromGroup(Device, Boolean) later sends back.
        for (Device device : devices) {
            device.setServiceAccountNumber(serviceAccountNumber);
        }

        return devices;
    }

    /**
     * Максимальное число устройств указанного типа
     */
    @Override
    public Integer getMaxDeviceTypeCount()
            throws SdkException {
        StringBuilder query = new StringBuilder();
        query.append("ott/get_max_device_type_count?");
        query.append("deviceType=");
        // The device type comes from the inherited getDeviceType, so the count is for this
        // device's own type.
        query.append(getDeviceType());

        InputStream dataStream = null;
        try {
            dataStream = sendQueryToSdp(query.toString());
            return getCountParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Удаление device с текущим device id
     *
     * @param id ID Device
     */
    @Override
    @Deprecated
    public void unlinkFromGroup(Long id)
            throws SdkException {
        unlinkFromGroup(id, null);
    }

    /**
     * Удаление device с текущим device id
     *
     * @param id    ID Device
     */
    @Override
    @Deprecated
    public void unlinkFromGroup(Long id, Boolean clear)
            throws SdkException {
        // Uses the stored account's main number, so a device listed under the secondary account
        // would be sent with the wrong account number; the Device overloads avoid this.
        unlinkFromGroup(id, getServiceAccount().getServiceAccountNumber(), clear, null);
    }

    /**
     * Удаление device с текущим device id
     *
     * @param device Device
     */
    @Override
    public void unlinkFromGroup(Device device)
            throws SdkException {
        unlinkFromGroup(device, null);
    }

    /**
     * Удаление device с текущим device id
     *
     * @param device Device
     */
    @Override
    public void unlinkFromGroup(Device device, Boolean clear)
            throws SdkException {
        // Takes the account number the device was tagged with in getDevices, so secondary-account
        // devices are unlinked under their own account.
        unlinkFromGroup(device.getId(), device.getServiceAccountNumber(), clear, null);
    }

    /**
     * Удаление device с сервер по id
     */
    @Override
    public void unlinkFromGroup(Long id, String serviceAccountNumber, Boolean clear, Boolean nop)
            throws SdkException {
        InputStream dataStream = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("ott/unlink_from_group?ID=");
            // The id is appended without encoding; a null id is written as "null".
            query.append(id);

            query.append("&serviceAccountNumber=");
            query.append(encodeParam(serviceAccountNumber));

            // clear and nop are optional; each is sent only when non-null, nop under the parameter
            // name delete.
            if (clear != null) {
                query.append("&clear=");
                query.append(clear);
            }
            if (nop != null) {
                query.append("&delete=");
                query.append(nop);
            }

            dataStream = sendQueryToSdp(query.toString());
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Установка флага device trusted с текущим device id
     *
     * @param id       id Device
     * @param login    email
     * @param password password
     * @param trusted  Признак доверенного устройства
     */
    @Override
    public void setTrusted(Long id, String login, String password, Boolean trusted)
            throws TransportException, SdpException, ParserException {
        InputStream dataStream = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("ott/set_trusted?ID=");
            query.append(id);
            query.append("&login=");
            // URLEncoder.encode throws NullPointerException for a null login, and that exception
            // passes through uncaught.
            query.append(URLEncoder.encode(login, "UTF-8"));
            query.append("&password=");
            query.append(encodeParam(password));
            query.append("&isTrustedDevice=");
            // trusted must be non-null, since unboxing null throws NullPointerException; true is
            // sent as 1 and false as 0.
            query.append((trusted ? 1 : 0));

            dataStream = sendQueryToSdp(query.toString());
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Регистрация нового уникального email и отправка его на подтверждение
     * (разрешается только для тех случаев, когда email еще не определен)
     *
     * @param login   адрес электронной почты
     */
    @Override
    public void preregisterEmail(String login)
            throws SdpException, TransportException, ParserException {
        InputStream dataStream = null;
        try {
            String query = "ott/preregister_email?login=" + URLEncoder.encode(login, "UTF-8");

            // Sent through sendQueryToCoreSdp, as are the email confirmation and password calls
            // that follow this step.
            dataStream = sendQueryToCoreSdp(query);
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Подтверждение адреса электронной почты
     *
     * @param login   адрес электронной почты
     * @param token   verification токен
     */
    @Override
    public void emailCheckToken(String login, String token)
            throws TransportException, ParserException, SdpException {
        InputStream dataStream = null;
        try {
            // Login and token are sent together; the token is encoded with encodeParam, so a null
            // token is sent as "null".
            String query = "ott/email_check_token?login=" + URLEncoder.encode(login, "UTF-8") + "&token=" + encodeParam(token);

            dataStream = sendQueryToCoreSdp(query);
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Установка пароля
     *
     * @param login      адрес электронной почты
     * @param token      новый пароль
     */
    @Override
    public void emailSetPassword(String login, String token)
            throws SdpException, TransportException, ParserException {
        InputStream dataStream = null;
        try {
            // The second argument is sent as the password parameter even though it is named token.
            String query = "ott/email_set_password?login=" + URLEncoder.encode(login, "UTF-8") + "&password=" + encodeParam(token);

            dataStream = sendQueryToCoreSdp(query);
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Код текущего местоположения.
     *
     * @param ip идентификатор местоположения
     */
    @Override
    public GeoLocation getCurGeolocation(String ip)
            throws TransportException, ParserException, SdpException {
        InputStream dataStream = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("ott/get_cur_geolocation?geoLocId=");
            // The ip argument is sent as geoLocId; the parsed GeoLocation is returned directly
            // from inside the try, and the finally block still closes the stream.
            query.append(encodeParam(ip));

            dataStream = sendQueryToCoreSdp(query.toString());
            return getGeoLocationParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Получить данные личной информации абонента
     *
     * @param uid   идентификатор абонента
     */
    @Override
    public UserInfo getAccountAdditionalBillingInfo(String uid)
            throws TransportException, ParserException, SdpException {
        InputStream dataStream = null;
        try {
            String query = "ott/get_account_additional_billing_info?uid=" + URLEncoder.encode(uid, "UTF-8");

            dataStream = sendQueryToSdp(query);
            // Returns the parsed UserInfo as is; nothing from it is stored on the DAO.
            UserInfo response = getUserInfoParser().parse(dataStream);
            return response;

        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Передать данные личной информации абонента
     *
     * @param uid      идентификатор пользователя устройства(из лицевого счета оплаты)
     * @param userInfo Объект передачи информации о пользователе
     */
    @Override
    public void setAccountAdditionalBillingInfo(String uid, UserInfo userInfo)
            throws TransportException, ParserException, SdpException {
        InputStream dataStream = null;
        try {
            // Every field but the address goes through encodeParam, so a null field becomes "null"
            // in the concatenated string, while a null address makes URLEncoder throw
            // NullPointerException.
            String query = "ott/set_account_additional_billing_info?uid=" + encodeParam(uid) + "&surname=" + encodeParam(userInfo.getSurname()) + "&name=" + encodeParam(userInfo.getSurname()) + "&middleName=" + encodeParam(userInfo.getSurname()) + "&sex=" + encodeParam(userInfo.getSex()) + "&birthday=" + encodeParam(userInfo.getBirthday()) + "&phoneNumber=" + encodeParam(userInfo.getPhoneNumber()) + "&address=" + URLEncoder.encode(userInfo.getAddress(), "UTF-8");

            dataStream = sendQueryToSdp(query);
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Задать оплачиваемый номер телефона
     *
     * @param account    идентификатор пользователя устройства(из лицевого счета оплаты)
     * @param verifyCode код подтверждения
     * @param login      адрес электронной почты
     */
    @Override
    public void billingCheckNumber(String account, String verifyCode, String login)
            throws TransportException, ParserException, SdpException {
        InputStream dataStream = null;
        try {
            // account and verifyCode go through encodeParam, but login uses URLEncoder directly,
            // so a null login throws NullPointerException.
            String query = "ott/billing_check_number?account=" + encodeParam(account) + "&verifyCode=" + encodeParam(verifyCode) + "&login=" + URLEncoder.encode(login, "UTF-8");

            dataStream = sendQueryToSdp(query);
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Check what social networks are available for social login
     */
    @Override
    public List<SocialNetwork> getSocialNetworks()
            throws SdkException {
        List<SocialNetwork> socialNetworks = new ArrayList<>();

        StringBuilder query = new StringBuilder();
        // Takes no parameters and lives outside the "ott/" prefix used by the other queries.
        query.append("OttSNetwork/list");

        InputStream dataStream = null;
        try {
            dataStream = sendQueryToSdp(query.toString());
            socialNetworks = getSocialNetworkParser().parse(dataStream);
        } catch (Exception e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
        return socialNetworks;
    }

    /**
     * Unregister user uid on ott
     */
    @Override
    public void deleteUID(String uid)
            throws SdkException {
        InputStream dataStream = null;

        try {
            // Uses the same uid hash as the sign-in calls, and a missing digest algorithm is
            // mapped to SdkException.
            String query = "ott/delete_uid?uid=" + encodeParam(uid) + "&hash=" + HashUtils.generateHash(uid);

            dataStream = sendQueryToSdp(query);
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Update token for user uid
     */
    @Override
    public void updateToken(String uid, String token)
            throws SdkException {
        InputStream dataStream = null;
        try {
            // A null token makes URLEncoder throw NullPointerException, which is not caught here.
            String query = "ott/update_token?uid=" + encodeParam(uid) + "&token=" + URLEncoder.encode(token, "UTF-8");

            dataStream = sendQueryToSdp(query);
            BasicResponse response = getCommonResponseParser().parse(dataStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }

    /**
     * Encodes any value's String.valueOf form as UTF-8 form data and passes null through as null;
     * for example, "a b&c" becomes "a+b%26c".
     */
    private static String encodeParam(Object value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
}
