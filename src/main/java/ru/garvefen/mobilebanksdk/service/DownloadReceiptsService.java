/*
 * Schedules a JobScheduler job whose extras carry either a receipt uid and type or a requisites
 * source id and type, then downloads the matching PDF once the job runs. onStartJob copies the
 * extras into fields and shows a progress notification. loadData then builds a GET URL from those
 * fields and runs the OkHttp call on the io scheduler. A failed status or a JSON error body goes
 * to the error callback, which shows an error notification and finishes the job. Otherwise
 * saveFile streams the body into a PDF under the app's external Downloads folder, and
 * openPDFViewer cancels the notification, starts the viewer and finishes the job. The fields must
 * be filled before loadData runs, because getDataParams and saveFile read them.
 */
package ru.garvefen.mobilebanksdk.service;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.os.Environment;
import android.os.PersistableBundle;
import android.util.Log;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.holders.HttpClientHolder;
import ru.garvefen.mobilebanksdk.net.rest.MainApiPath;
import ru.garvefen.mobilebanksdk.net.rest.RestServiceManager;
import ru.garvefen.mobilebanksdk.service.dto.PdfExportParameters;
import ru.garvefen.mobilebanksdk.service.viewer.PDFViewerActivity;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.mobilebanksdk.utils.NotificationChannelParams;
import ru.garvefen.mobilebanksdk.utils.NotificationUtils;
import ru.garvefen.mobilebanksdk.utils.exception.RequestException;

import rx.Single;
import rx.SingleSubscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Job service that downloads a receipt or requisites PDF document
 * and opens it in the viewer.
 */
public class DownloadReceiptsService extends JobService {

    public static final String TAG = "DownloadReceiptsService";
    /**
     * Both launch kinds use this one job id, so scheduling again replaces a pending job with the
     * same id instead of queueing a second one.
     */
    private static final int SCHEDULER_JOB_ID = 980;
    /**
     * Keys into the job's PersistableBundle extras; ARG_DEST holds a Destination.toInt code that
     * onStartJob uses to decide which other keys to read.
     */
    public static final String ARG_UID = "DownloadIntentsMonitorService.ARG_UID";
    public static final String ARG_DEST = "DownloadIntentsMonitorService.ARG_DEST";
    public static final String ARG_TYPE = "DownloadIntentsMonitorService.ARG_TYPE";
    public static final String ARG_SOURCE_ID = "DownloadIntentsMonitorService.ARG_SOURCE_ID";
    public static final String ARG_SOURCE_TYPE = "DownloadIntentsMonitorService.ARG_SOURCE_TYPE";
    /**
     * Subfolder names under the app's external Downloads directory, chosen by destination in
     * saveFile.
     */
    public static final String FOLDER_NAME = "Receipts";
    public static final String FOLDER_NAME_DETAILS = "Details";
    /**
     * The progress and error notifications share this id, so an error notification replaces the
     * progress one, and openPDFViewer cancels it by the same id.
     */
    public static final int NOTIFICATION_ID = 102;

    /**
     * Kept so the asynchronous success and error paths can call jobFinished for this run.
     */
    private JobParameters jobParameters;
    private String uid;
    private String type;
    private String sourceId;
    private int sourceType;
    private NotificationChannelParams params =
            new NotificationChannelParams(TAG, "Loading", "");
    /**
     * Overwritten from the extras in onStartJob before any other method reads it.
     */
    private Destination destination = Destination.RECEIPT;

    public static void launchForRequisites(CommonView view, PdfExportParameters parameters) {
        launch(view, getJobBuilderInfo(parameters));
    }

    public static void launchForReceipt(CommonView view, String uid, String type) {
        launch(view, getJobBuilderInfo(uid, type));
    }

    /**
     * The info message is shown when the job is accepted by the scheduler, not when the download
     * finishes; a missing scheduler service or a non-success schedule result both report the same
     * error string.
     */
    private static void launch(CommonView view, JobInfo jobInfo) {
        JobScheduler scheduler = (JobScheduler) BaseBankApplication.getContext().getSystemService(JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            view.getErrorHandler().handle(R.string.download_service_error);
        } else {
            int resultCode = scheduler.schedule(jobInfo);
            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                view.showInfoMessage(R.string.download_notification);
            } else {
                view.getErrorHandler().handle(R.string.download_service_error);
            }
        }
    }

    private static JobInfo getJobBuilderInfo(String uid, String type) {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString(ARG_UID, uid);
        bundle.putString(ARG_TYPE, type);
        // Stores code 0 so onStartJob reads the uid and type keys.
        bundle.putInt(ARG_DEST, Destination.RECEIPT.toInt());

        ComponentName serviceName = new ComponentName(BaseBankApplication.getContext(), DownloadReceiptsService.class);
        // NETWORK_TYPE_ANY makes the system wait for some network connection before starting the
        // job.
        return new JobInfo.Builder(SCHEDULER_JOB_ID, serviceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(bundle)
                .build();
    }

    private static JobInfo getJobBuilderInfo(PdfExportParameters pdfExportParameters) {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString(ARG_SOURCE_ID, pdfExportParameters.getId());
        bundle.putInt(ARG_SOURCE_TYPE, pdfExportParameters.getType());
        // Stores code 1 so onStartJob reads the source id and type keys instead.
        bundle.putInt(ARG_DEST, Destination.REQUISITES.toInt());

        ComponentName serviceName = new ComponentName(BaseBankApplication.getContext(), DownloadReceiptsService.class);
        return new JobInfo.Builder(SCHEDULER_JOB_ID, serviceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(bundle)
                .build();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        jobParameters = params;
        // A missing ARG_DEST defaults to 0 and so to RECEIPT; an unknown code gives null, and then
        // neither branch below fills any fields.
        destination = Destination.fromInt(params.getExtras().getInt(ARG_DEST, 0));

        if (destination == Destination.RECEIPT) {
            uid = params.getExtras().getString(ARG_UID);
            type = params.getExtras().getString(ARG_TYPE);
        }

        if (destination == Destination.REQUISITES) {
            sourceId = params.getExtras().getString(ARG_SOURCE_ID);
            sourceType = params.getExtras().getInt(ARG_SOURCE_TYPE);
        }

        showProcessNotification();
        loadData();
        // Returning true tells the system the work continues on another thread, so the job stays
        // active until jobFinished is called.
        return true;
    }

    private void showProcessNotification() {
        NotificationUtils.NotificationParams notificationParams =
                new NotificationUtils.NotificationParams(params);

        notificationParams.setMessage(getString(R.string.download_notification_title))
                .setIcon(android.R.drawable.stat_sys_download)
                .setNotificationID(NOTIFICATION_ID);

        NotificationUtils.showNotification(this, notificationParams);
    }

    private void showErrorNotification() {
        NotificationUtils.NotificationParams notificationParams =
                new NotificationUtils.NotificationParams(params);

        notificationParams.setMessage(getString(R.string.download_error))
                .setNotificationID(NOTIFICATION_ID);

        NotificationUtils.showNotification(this, notificationParams);
    }

    /**
     * Builds the query parameters of the download request for the current destination.
     * @return the parameters, or null for an unknown destination
     */
    private Map<String, List<String>> getDataParams() {
        // Example: uid "A1" with a null type gives {uid=[A1]}, while sourceId "X" with sourceType
        // 3 gives {id=[X], type=["3"]}; the type is sent as its decimal string.
        if(destination == Destination.RECEIPT) {
            return new HashMap<String, List<String>>() {{
                put("uid", Collections.singletonList(uid));
                if (type != null) {
                    put("type", Collections.singletonList(type));
                }
            }};
        } else if(destination == Destination.REQUISITES) {
            return new HashMap<String, List<String>>() {{
                put("id", Collections.singletonList(sourceId));
                put("type", Collections.singletonList(String.valueOf(sourceType)));
            }};
        }
        return null;
    }

    /**
     * This method is responsible for executing download and starting the next
     * activity when the download is completed
     */
    private void loadData() {
        // Any destination other than RECEIPT, null included, selects the details path.
        MainApiPath apiPath = destination == Destination.RECEIPT ? MainApiPath.DOWNLOAD_RECEIPT : MainApiPath.DOWNLOAD_DETAILS;

        final String url = RestServiceManager.prepareUrl(ApplicationPropertiesHelper.getProtocol(),
                ApplicationPropertiesHelper.getHost(), apiPath.getPath());

        String urlWithParams = RestServiceManager.addGetParams(getDataParams(), url,
                SecurityProviderFactory.getProvider(), true);

        final Request request = new Request.Builder()
                .url(urlWithParams)
                .build();
        final OkHttpClient okHttpClient = HttpClientHolder.get().getOkHttpClient();
        Log.v(TAG, "Request url=" + urlWithParams);
        // The call runs synchronously inside the Single, and subscribeOn(io) keeps that blocking
        // call off the main thread.
        Single.create((SingleSubscriber<? super Response> singleSubscriber) -> {
            try {
                Response response = okHttpClient.newCall(request).execute();
                // The body is closed before throwing so the connection is released; the
                // IOException then reaches the error callback through onError.
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("Unexpected response code " + response.code());
                }
                singleSubscriber.onSuccess(response);
            } catch (Throwable e) {
                singleSubscriber.onError(e);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .doOnSuccess(throwRequestExceptionIfError())
        .subscribe(this::saveFile,
                    (error) -> {
                        // Passing false to jobFinished asks the system not to reschedule the job
                        // after a failed download.
                        showErrorNotification();
                        Log.e(TAG, "Download service error", error);
                        jobFinished(jobParameters, false);
                    });
    }

    /**
     * A reply whose Content-Type is "application/json", with or without parameters, is read as a status message instead
     * of a PDF. An unparsable body is only logged, and a parsed response with isSuccess false
     * becomes a RequestException.
     */
    private Action1<? super Response> throwRequestExceptionIfError() {
        return (Response response) -> {
            String contentType = response.header("Content-Type");
            if(contentType != null && contentType.startsWith("application/json")) {
                MainResponse mainResponse = null;
                try {
                    mainResponse = DtoObjectMapper
                            .fromJson(response.body().string(), MainResponse.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mainResponse != null && !mainResponse.isSuccess()) {
                    throw new RequestException(mainResponse);
                }
            }
        };
    }

    /**
     * Reads the response data as a stream, writes it into a PDF file
     * and opens that file in the viewer.
     *
     * @param response The downloaded response
     */
    private void saveFile(Response response) {
        Log.d(TAG, "init response process");
        // The destination selects both the folder and, further down, whether the file is named by
        // uid or by sourceId.
        String folderPath = (destination == Destination.RECEIPT) ? FOLDER_NAME : FOLDER_NAME_DETAILS;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        // getExternalFilesDir gives an app-specific directory, so writing there needs no storage
        // permission.
        File mainReceiptFolder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), folderPath);
        // mkdirs returns false when the folder already exists, so the exists() check is what lets
        // a repeat download proceed.
        if (mainReceiptFolder.mkdirs() || mainReceiptFolder.exists()) {
            // Repeating a download with the same uid or id overwrites the earlier file, because
            // FileOutputStream truncates it.
            final File pdfFile = new File(mainReceiptFolder,
                    (destination == Destination.RECEIPT ? uid : sourceId) + ".pdf");
            try {
                Log.d(TAG, "read stream");
                bufferedInputStream = new BufferedInputStream(response.body().byteStream());
                fileOutputStream = new FileOutputStream(pdfFile);
                // The copy goes in 1024-byte chunks and writes only the count read, so a 2500-byte
                // body is written as 1024, 1024 and 452 bytes; read returns -1 at the end of the
                // stream.
                byte[] buff = new byte[1024];
                int length = 0;
                while ((length = bufferedInputStream.read(buff, 0, buff.length)) != -1) {
                    fileOutputStream.write(buff, 0, length);
                }
                Log.d(TAG, "file completed");
                // The viewer is started only after the whole body has been copied.
                openPDFViewer(pdfFile);
            } catch (Exception e1) {
                showErrorNotification();
                Log.d(TAG, "cant save stream fail");
                // Exceptions.propagate rethrows the exception, wrapping a checked one in a
                // RuntimeException, so it can leave this callback.
                throw Exceptions.propagate(e1);
            } finally {
                // Both streams are closed whatever happened above; a failure while closing is only
                // logged and does not undo an opened viewer.
                try {
                    Log.d(TAG, "init close streams");
                    if (null != bufferedInputStream) {
                        bufferedInputStream.close();
                    }
                    if (null != fileOutputStream) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "cant close streams");
                }
            }
        } else {
            // When the folder cannot be created, the body is still closed to release the
            // connection before the job is finished.
            try {
                response.body().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            showErrorNotification();
            Log.d(TAG, "cant create folder");
            jobFinished(jobParameters, false);
        }
    }

    /**
     * This method is responsible for launching the viewer activity and
     * finishing this job.
     *
     * @param mainReceiptFile The file in which downloaded receipt has been saved
     */
    private void openPDFViewer(File mainReceiptFile) {
        // Removes the progress notification by its shared id once the file is ready; a null
        // manager just leaves it in place.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        PDFViewerActivity.start(this, mainReceiptFile.getAbsolutePath());
        // The job is finished right after starting the viewer, which ends this run.
        jobFinished(jobParameters, false);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Service destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job when it is stopped before
        // jobFinished is called.
        Log.d(TAG, "Service stopped");
        return true;
    }

    /**
     * Each constant carries the int code stored under ARG_DEST, since the job extras keep the
     * destination as an int rather than as the enum.
     */
    public enum Destination {
        RECEIPT(0),
        REQUISITES(1);

        private int type;

        Destination(int type) {
            this.type = type;
        }

        public int toInt() {
            return type;
        }

        /**
         * Searches the constants in order for a matching code; a value with no match, for example
         * 5, returns null.
         */
        public static Destination fromInt(int type) {
            for(Destination d : Destination.values()) {
                if(d.toInt() == type) return d;
            }
            return null;
        }
    }

}
