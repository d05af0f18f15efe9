/*
 * Wraps each call on the MobileBankApi client in a lazy RxJava 1 Observable and adds shared
 * caching, error checking and threading. Each request method builds an Observable.create whose
 * body calls getRestClient() when subscribed, emits the single result and completes, or sends any
 * thrown exception to onError, so nothing reaches the server until a subscription. The stream then
 * goes through cacheResponse, which runs the work on a shared five-thread executor, hands each
 * result to the static WebRequestCache and delivers on the Android main thread. Some methods first
 * add throwOnError, and a few use cacheStep or cachePolicy to answer from the cache before asking
 * the server.
 */
package ru.garvefen.mobilebanksdk.net;

import android.app.Dialog;
import android.location.Location;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import exceptions.PayloadErrorException;
import exceptions.ServerErrorException;
import app.mvp.BasePresenter;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountCreditScheduleRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardlessOperationGenerateRequest;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CommonPayloadResponse;
import ru.garvefen.mobilebanksdk.dto.response.CommonResponse;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.net.cache.ResponseCacheHelper;
import ru.garvefen.mobilebanksdk.net.cache.WebRequestCache;
import ru.garvefen.mobilebanksdk.net.cache.WebRequestCacheFactory;
import ru.garvefen.mobilebanksdk.net.rest.FakeApiService;
import ru.garvefen.mobilebanksdk.net.rest.MobileBankApi;
import ru.garvefen.mobilebanksdk.net.rest.RestApiClient;
import ru.garvefen.mobilebanksdk.settings.AppSettings;

import rx.Observable;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * All members are static, so the client, the executor and the cache are shared by every caller in
 * the process, and any change to them, such as a fake-mode switch or a cache eviction, is seen by
 * all later requests.
 */
public class ServiceApi {
    private static final String TAG = "WebService";
    /**
     * Client in use at the moment; getRestClient creates it on first use and replaces it whenever
     * the fake-mode setting no longer matches lastTestMode.
     */
    private static MobileBankApi restApi;
    /**
     * Every request and every cache lookup subscribes on this pool, so at most five run at the
     * same time; further work waits in the pool's queue until a thread is free.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * One cache instance, built when the class loads; cacheResponse writes to it,
     * getCachedResponse reads from it, and evictCache, evictCacheKey and clearCache act on it.
     */
    private static WebRequestCache cache = WebRequestCacheFactory.create();
    /**
     * Fake-mode value that the present restApi was built for. It starts as false, but
     * getRestClient also rebuilds when restApi is null, so the first call always builds a client.
     */
    private static boolean lastTestMode;

    /**
     * Emits the client's getNews result once per subscription. There is no throwOnError step, so
     * nothing here checks the response's result: a response the server marks as failed still
     * arrives through onNext and is handed to the cache.
     */
    public static Observable getNews() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    // getRestClient runs inside the subscription, not when getNews is called, so a
                    // fake-mode change made between building this Observable and subscribing to it
                    // still picks the matching client.
                    subscriber.onNext(getRestClient().getNews());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception from the client, including one thrown while building it,
                    // reaches the subscriber as onError instead of escaping on the executor
                    // thread.
                    subscriber.onError(e);
                }
            }

            // With the raw OnSubscribe type, RxJava calls this Object overload, because
            // OnSubscribe is an Action1 over the subscriber; it casts the value and forwards to
            // the typed method above. The same bridge appears in every anonymous class in this
            // file.
            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        // cacheResponse(null) supplies the threading. Without it the blocking client call would
        // run on whatever thread subscribes, often the main thread.
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Sends name, phone and address through getMainByRoute. throwOnError turns a response that
     * fails checkResponseError into onError before the cache step, so such a response is never
     * stored and never delivered as an item.
     */
    public static Observable updateProfile(final String name, final String phone, final String address) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByRoute(name, phone, address));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        // doOnNext(throwOnError()) sits upstream of compose, so when it throws, the store in
        // cacheResponse never sees that item. Because subscribeOn is applied inside cacheResponse,
        // this check also runs on the executor thread.
        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Fetches through the client's getOffers with no arguments. With throwOnError, a failed
     * response reaches subscribers as a ServerErrorException or PayloadErrorException instead of
     * an item.
     */
    public static Observable getBalances() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getOffers());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Asks the cache first through cachePolicy, with CardsResponse.EXPIRE_TIME as the maximum age
     * passed to the cache's fetch, and calls getCards only when that lookup yields null or fails.
     */
    public static Observable<CardsResponse> getCardsWithCache() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getCards());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        // throwOnError wraps only the network source that cachePolicy receives, so only fresh
        // responses are checked; a cached CardsResponse is emitted through Observable.just without
        // that check.
        return apiObservable.doOnNext(throwOnError())
                .compose(cachePolicy(CardsResponse.class, CardsResponse.EXPIRE_TIME));
    }

    /**
     * Looks up points by name and category through cacheStep, with the caller's expireTime as the
     * maximum age. A cache hit skips getPointsByCard entirely; a miss calls it and stores the
     * result under the key built below.
     */
    public static Observable getPointsByName(final long expireTime, final String pointName, final String category) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getPointsByCard(pointName, category));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        // The key is category followed by pointName with no separator: category "atm" and
        // pointName "Central" give "atmCentral", and a null category becomes the text "null" by
        // string concatenation.
        final String key = category + pointName;

        return apiObservable
                .compose(cacheStep(PointsResponse.class, key, expireTime));
    }

    /**
     * location is read here, before any subscription, so a null location throws
     * NullPointerException from this method itself and not through onError. The cached result is
     * read and stored under a key built from the same strings sent to the server.
     */
    public static Observable getNearbyPoints(final long expireTime, final Location location, final int distance, final String category) {
        // Both coordinates become strings once and are reused for the request and the key, so two
        // calls share a cache entry only when Double.toString gives identical text for both
        // coordinates and the distance and category also match.
        final String latitude = Double.toString(location.getLatitude());
        final String longitude = Double.toString(location.getLongitude());

        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getPoints(latitude, longitude, distance, category));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        // The cache key uses the coordinates as sent. Example: category "atm", latitude 55.7558,
        // longitude 37.6173, distance 1000 caches under "atm55.755837.61731000".
        final String key = category + latitude + longitude + distance;

        return apiObservable
                .compose(cacheStep(PointsResponse.class, key, expireTime));
    }

    /**
     * Sends the restriction change request. Nothing here checks the response's result, so callers
     * must read it from the emitted item themselves.
     */
    public static Observable changeCardRestrictions(final CardRestrictionChangeRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().changeCardRestrictions(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Calls getCardlessList on the client. There is no cache read, so every subscription makes a
     * new request, and nothing here checks the result.
     */
    public static Observable getLimits() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getCardlessList());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Fetches the restrictions for one card id on each subscription; the result is handed to the
     * cache's store but never read back by this method.
     */
    public static Observable getCardRestrictions(final String cardId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getCardRestrictions(cardId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Fetches subsidiaries on each subscription, with no result check; any exception from the
     * client becomes onError.
     */
    public static Observable getSubsidiaries() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getSubsidiaries());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Fetches payment categories on each subscription; the response is delivered whatever its
     * result.
     */
    public static Observable getPaymentCategories() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getPaymentCategories());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Calls the client's getMainDefault with no arguments and delivers whatever it returns on the
     * main thread.
     */
    public static Observable getCurrencies() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainDefault());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes pan, status and favorite to getMainByFlag. throwOnError makes a failing response an
     * error, so subscribers get an item only when checkResponseError returns null.
     */
    public static Observable setFavorite(final String pan, final String status, final boolean favorite) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByFlag(pan, status, favorite));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Sends the account number and the date range to getMainByCardTriple; the dates go through as
     * the caller's strings, unchanged. throwOnError makes a failing response an error before it is
     * stored.
     */
    public static Observable getAccountTransactions(final String accountNumber, final String dateFrom, final String dateTo) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByCardTriple(accountNumber, dateFrom, dateTo));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Fetches the profile on each subscription; nothing reads the cache first and nothing checks
     * the response's result.
     */
    public static Observable getProfile() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getProfile());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes the login to getMainByName; the response arrives through onNext even when the server
     * reports a failure.
     */
    public static Observable requestPasswordReset(final String login) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByName(login));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Forwards the dictionary request object unchanged to the client; the request is captured in
     * the closure until subscription.
     */
    public static Observable getDictionaryContent(final DictionaryContentRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getDictionaryContent(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Calls the seven-argument getOptions with only the pan and the fifth argument set:
     * isBlockOrSwitch maps true to 1 and false to 0, and the other five slots are null.
     */
    public static Observable<MainResponse> getCardOptions(final String pan, final boolean isBlockOrSwitch) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getOptions(pan, null, null, null, isBlockOrSwitch ? 1 : 0, null, null));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Uses the same getOptions as getCardOptions but fills the first, second and fourth arguments:
     * accountNumber, currency, and 1 or 0 from isTransfer. The fifth argument stays null.
     */
    public static Observable<MainResponse> getAccountOptions(final String accountNumber, final boolean isTransfer, final String currency) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getOptions(accountNumber, currency, null, isTransfer ? 1 : 0, null, null, null));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Same getOptions call with productId first and option in the third argument; every other
     * argument is null.
     */
    public static Observable renameCard(final String productId, final String option) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getOptions(productId, null, option, null, null, null, null));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Calls getMainByGroup with the account and the date range. Unlike getAccountTransactions,
     * which calls getMainByCardTriple, there is no throwOnError step, so a failing response
     * arrives as an item.
     */
    public static Observable getTransactions(final String accountNumber, final String dateFrom, final String dateTo) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByGroup(accountNumber, dateFrom, dateTo));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Sends the completion request to confirmOperationCompletion and delivers the response
     * whatever its result.
     */
    public static Observable confirmOperation(final OperationCompleteRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().confirmOperationCompletion(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Uses checkTemplatePayment; checkCardTemplate below takes the same request type but calls the
     * client's checkTemplates.
     */
    public static Observable checkTemplate(final TemplatesCheckRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().checkTemplatePayment(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes card number, login and password to getMainByOwner. The three values stay in the
     * closure until a subscription, and each subscription sends them again.
     */
    public static Observable getWidgetInfo(final String cardNumber, final String login, final String password) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByOwner(cardNumber, login, password));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Sends the limits request through the client's changeCardLimits and emits the typed
     * CardLimitsChangeResponse; there is no result check.
     */
    public static Observable<CardLimitsChangeResponse> changeCardLimits(final CardLimitsChangeRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().changeCardLimits(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Takes the same CardLimitsChangeRequest as changeCardLimits but calls applyCardLimitsChange.
     */
    public static Observable updateCardLimits(final CardLimitsChangeRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().applyCardLimitsChange(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Also takes a CardLimitsChangeRequest, this time calling submitCardLimits; the three limit
     * methods differ only in the client call.
     */
    public static Observable previewCardLimits(final CardLimitsChangeRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().submitCardLimits(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Sends the transfer request to checkTransfer; the response is emitted as is.
     */
    public static Observable checkTransfer(final TransferCheckRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().checkTransfer(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Takes the same TransferCheckRequest type as checkTransfer but calls checkOwnTransfer.
     */
    public static Observable checkRepayment(final TransferCheckRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().checkOwnTransfer(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Sends the payment request to checkPayment and emits the response without a result check.
     */
    public static Observable checkPayment(final PaymentCheckRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().checkPayment(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Sends the request to generateCardlessOperation; each subscription sends it again, since
     * nothing here reads the cache.
     */
    public static Observable generateCardless(final CardlessOperationGenerateRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().generateCardlessOperation(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Calls completeOperation on the client, the same call completeOperation below makes; the two
     * methods build identical streams.
     */
    public static Observable cancelOperation(final OperationCompleteRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().completeOperation(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Forwards the credit schedule request to getAccountCreditSchedule and emits its response.
     */
    public static Observable getCreditSchedule(final AccountCreditScheduleRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getAccountCreditSchedule(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the three strings to getMainByDetailsFull in the order given.
     */
    public static Observable getAddressInfo(final String electronicAccount, final String streetType, final String query) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByDetailsFull(electronicAccount, streetType, query));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the query to getMainByRef; the response is emitted whatever its result.
     */
    public static Observable getPhoneInfo(final String query) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByRef(query));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * The params map is captured by reference, so changes the caller makes to it before
     * subscribing are what gets sent with cardNumber to getMainByParams.
     */
    public static Observable updateAccount(final String cardNumber, final Map<String, String> params) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByParams(cardNumber, params));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the currency string to getMainByPhone and emits the response.
     */
    public static Observable getCurrencyRates(final String currency) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByPhone(currency));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes merchantId to getMainByCode; there is no result check.
     */
    public static Observable getCardTariffs(final String merchantId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByCode(merchantId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the device id to getMainByAccount and emits the response.
     */
    public static Observable detachDevice(final String deviceId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByAccount(deviceId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the old and new password to getMainByDetails. Both stay in the closure until
     * subscription, and the response is delivered without a result check.
     */
    public static Observable changePassword(final String oldPassword, final String newPassword) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByDetails(oldPassword, newPassword));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Builds the same create-then-cacheResponse stream as the other methods, only without a local
     * variable; the card number goes to getMainByToken.
     */
    public static Observable<MainResponse> getPinStatus(final String cardNumber) {
        return Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByToken(cardNumber));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        }).compose(cacheResponse(null));
    }

    /**
     * Passes merchantId to getApplicationProviders and emits the response.
     */
    public static Observable getReceipt(final String merchantId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getApplicationProviders(merchantId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the id to the client's checkStatus on each subscription, so repeated subscriptions
     * poll the server again.
     */
    public static Observable checkStatus(final String id) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().checkStatus(id));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Lists the payment providers of one category through getPaymentProviders, the same client
     * call searchProviders makes.
     */
    public static Observable getCategoryProviders(final String categoryId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    // The category goes in the first argument with false, true. searchProviders
                    // uses the second argument with true, false instead.
                    subscriber.onNext(getRestClient().getPaymentProviders(categoryId, null, false, true));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Posts the body map through the client's enroll; the map is captured by reference until
     * subscription.
     */
    public static Observable postData(final Map<String, String> body) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().enroll(body));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes the id list to getMainByIds on each subscription.
     */
    public static Observable getDictionaryItems(final List<String> ids) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByIds(ids));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes both codes to getMainByCredentials in the order given.
     */
    public static Observable getRatesByCode(final String code1, final String code2) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByCredentials(code1, code2));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes lat and lng as strings to getMainByLogin; throwOnError turns a failing response into
     * onError before the store.
     */
    public static Observable<MainResponse> getOffers(final String lat, final String lng) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByLogin(lat, lng));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Same request type as checkTemplate, but this one calls checkTemplates on the client.
     */
    public static Observable checkCardTemplate(final TemplatesCheckRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().checkTemplates(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Sends cardNumber, operationTypes and a count to the sixth and seventh getOptions arguments;
     * the first five slots other than the card number are null.
     */
    public static Observable getFilteredTransactions(final String cardNumber, final Integer operationTypes, final Integer countFilter) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    // the count filter is sent only for a set operation type other than 21
                    Integer operationTypesValue = (operationTypes == null ||
                            operationTypes == 21 ||
                            countFilter == null ||
                            countFilter <= 0) ? null : countFilter;

                    // Examples: operationTypes 5 and countFilter 10 send 5 and 10; operationTypes
                    // 21 sends 21 and null; countFilter 0 or null sends null. The null test comes
                    // first, so comparing the Integer with 21 never unboxes a null.
                    subscriber.onNext(getRestClient()
                            .getOptions(cardNumber, null, null, null, null,
                                    operationTypes, operationTypesValue));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Fetches rates with no arguments on each subscription.
     */
    public static Observable getRates() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getRates());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes the contact string to getMessages and emits the response.
     */
    public static Observable getMessages(final String contact) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMessages(contact));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Reads a CardDetailResponse for this pan through cacheStep, using
     * CardDetailResponse.EXPIRE_TIME as the maximum age; a miss calls getCardDetail and stores the
     * result under the same key.
     */
    public static Observable<CardDetailResponse> getCardDetail(final String pan) {
        Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getCardDetail(pan));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        // Lookup and store share the key from cardDetailKey(pan), so a later call for the same pan
        // can be answered from the cache, and evictCacheKey with that key and class targets this
        // entry.
        return apiObservable
                .compose(cacheStep(CardDetailResponse.class,
                        ResponseCacheHelper.CacheKeys.cardDetailKey(pan),
                        CardDetailResponse.EXPIRE_TIME));
    }

    /**
     * Sends the history request to getHistory and emits the response.
     */
    public static Observable getHistoryDetails(final HistoryRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getHistory(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the query to getMainByOwnerId on each subscription.
     */
    public static Observable getBranchInfo(final String query) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByOwnerId(query));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the statement id to getMainByTitle and emits the response.
     */
    public static Observable getStatement(final String statementId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByTitle(statementId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes the card id to getCardLink; throwOnError turns a failing response into onError before
     * it reaches the cache.
     */
    public static Observable linkCard(final String cardId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getCardLink(cardId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Fetches templates and, through throwOnError, emits a TemplateResponse only when
     * checkResponseError finds no failure.
     */
    public static Observable<TemplateResponse> getTemplates() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getTemplates());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Fetches capabilities with the same throwOnError check, so subscribers see either a passing
     * response or an exception.
     */
    public static Observable<CapabilitiesResponse> getCapabilities() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getCapabilities());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Passes paymentId and paymentGroup to getMainByPhonePair.
     */
    public static Observable getPaymentStatus(final String paymentId, final String paymentGroup) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByPhonePair(paymentId, paymentGroup));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Sends formId, the chosen confirmation strategy and the data map to the client's
     * confirmOperation; throwOnError turns a failing response into onError.
     */
    public static Observable submitForm(final String formId, final ConfirmationRequest.ConfirmationStrategy strategy, final Map<String, String> data) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().confirmOperation(formId, strategy, data));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Passes the id to getMainByLabel and emits the response without a result check.
     */
    public static Observable getTemplate(final String id) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByLabel(id));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the id to getMainByKey; with throwOnError, a failed response reaches the subscriber
     * as onError instead of an item.
     */
    public static Observable<MainResponse> deleteTemplate(final String id) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByKey(id));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Passes the id to getMainInfo and emits the response.
     */
    public static Observable getDocumentById(final String id) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainInfo(id));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the id to the client's cancelOperation and emits whatever it returns.
     */
    public static Observable getProfileById(final String id) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().cancelOperation(id));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes the card numbers and absoluteId to getTemplatesFiltered; throwOnError makes a failing
     * response an error.
     */
    public static Observable getCardsRecords(final List<String> cardNumbers, final Integer absoluteId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getTemplatesFiltered(cardNumbers, absoluteId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Fetches non-financial cards on each subscription; this method reads nothing from the cache.
     */
    public static Observable getNonFinancialCards() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getNonFinancialCards());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes the history request and the session value through to getHistoryByAccount unchanged.
     */
    public static Observable getOperationHistory(final HistoryRequest historyRequest, final String x_mobilebank_session) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getHistoryByAccount(historyRequest, x_mobilebank_session));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes the three identifiers to getMainByTriple in the order given.
     */
    public static Observable getPaymentDetails(final String paymentOperationGroup, final String paymentId, final String customerServiceId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByTriple(paymentOperationGroup, paymentId, customerServiceId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Calls getApplicationCategories with no arguments.
     */
    public static Observable getServices() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getApplicationCategories());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Sends the execute request to executePayment. Each subscription sends it again, so
     * subscribing twice sends two requests.
     */
    public static Observable executePayment(final PaymentExecuteRequest paymentRequest) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().executePayment(paymentRequest));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Sends one dynamic payment step to nextPaymentStep and emits the server's answer.
     */
    public static Observable executePaymentStep(final DynamicPaymentStepRequest paymentStep) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().nextPaymentStep(paymentStep));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Sends the completion request to completeTransferOperation.
     */
    public static Observable completeTransferOperation(final OperationCompleteRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().completeTransferOperation(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes the operation id to getMainByTag and emits the response.
     */
    public static Observable deleteRecentOperation(final String operationId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByTag(operationId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Searches providers by free text through getPaymentProviders, the same call as
     * getCategoryProviders with the arguments swapped.
     */
    public static Observable searchProviders(final String text) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    // The search text goes in the second argument and the first is null, the
                    // opposite of getCategoryProviders.
                    subscriber.onNext(getRestClient().getPaymentProviders(null, text, true, false));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Reads an AccountDetailResponse through cacheStep under accountKey(accountId), with
     * AccountDetailResponse.EXPIRE_TIME as the maximum age; only a miss calls getAccountDetail.
     */
    public static Observable getAccountById(final String accountId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getAccountDetail(accountId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        // throwOnError sits on the network source given to cacheStep, so a fresh failing response
        // becomes onError before it is stored, while a cached hit is emitted without the check.
        return apiObservable.doOnNext(throwOnError())
                .compose(cacheStep(
                        AccountDetailResponse.class,
                        ResponseCacheHelper.CacheKeys.accountKey(accountId),
                        AccountDetailResponse.EXPIRE_TIME));
    }

    /**
     * Cache-first through cachePolicy, with the caller's expireTime as the maximum age, so callers
     * can trade freshness for fewer requests; a miss calls getAccounts, checks it with
     * throwOnError and stores it.
     */
    public static Observable<AccountsResponse> getAccounts(final long expireTime) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getAccounts());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.doOnNext(throwOnError())
                .compose(cachePolicy(AccountsResponse.class, expireTime));
    }

    /**
     * Passes the card number and limit to requestOperation; throwOnError turns a failing response
     * into onError.
     */
    public static Observable getHistoryPage(final String cardNumber, final int limit) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().requestOperation(cardNumber, limit));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Looks up the cache on the executor and emits the hit, or null on a miss. Either way it emits
     * exactly one item on the main thread, which cacheStep relies on to decide between the cached
     * value and a network call.
     */
    private static <T extends CommonResponse> Observable getCachedOrNull(final Class<T> clazz, final String key, final long maxAge) {
        final Observable cacheOperation = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                // Unlike the request bodies there is no try here; an exception from the lookup
                // still ends the stream with an error, and onErrorReturn below turns that error
                // into null.
                subscriber.onNext(getCachedOrFetch(clazz, key, maxAge));
                subscriber.onCompleted();
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        // With onErrorReturn a failing cache read acts like a miss, so the caller falls back to
        // the network instead of seeing the cache error.
        return cacheOperation
                .onErrorReturn(new Func1() {
                    // Returning null is the miss signal that toEmptyResponse looks for.
                    public T call(Throwable throwable) {
                        return null;
                    }

                    @Override
                    public Object call(Object value) {
                        return call((Throwable) value);
                    }
                })
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delegates to the shared cache's fetch with the class, key and maximum age; this is the only
     * read path in this class.
     */
    private static <T extends CommonResponse> T getCachedResponse(Class<T> clazz, String key, long maxAge) {
        return cache.fetch(clazz, key, maxAge);
    }

    /**
     * Delegates to the shared cache with just the class; afterwards cacheStep and cachePolicy
     * lookups for that class go to the server if fetch no longer finds an entry.
     */
    public static void evictCache(Class clazz) {
        cache.evict(clazz);
    }

    /**
     * Delegates to the shared cache with the class and a single key, such as the one cardDetailKey
     * or accountKey builds.
     */
    public static void evictCacheKey(Class clazz, String cacheKey) {
        cache.evictKey(clazz, cacheKey);
    }

    /**
     * Calls remove on the shared cache; the cache object itself stays, so later stores and lookups
     * keep using the same instance.
     */
    public static void clearCache() {
        cache.remove();
    }

    /**
     * Returns the concatMap function that chooses between the cached value and the fallback: null
     * means a miss and yields orLoad, so the network runs, while any other response is wrapped
     * with Observable.just and orLoad is never subscribed.
     */
    private static <T extends CommonResponse> Func1 toEmptyResponse(final Observable orLoad) {
        return new Func1() {
            public Observable call(T response) {
                // Because orLoad is returned and not subscribed here, the network request starts
                // only when concatMap subscribes to it, and only on a miss.
                return response == null ? orLoad : Observable.just(response);
            }

            @Override
            public Object call(Object value) {
                return call((T) value);
            }
        };
    }

    /**
     * Package-level entry point for the cached lookup; cacheStep goes through it to reach
     * getCachedOrNull.
     */
    static Observable buildCachedCall(Class responseClass, String key, long maxAge) {
        return getCachedOrNull(responseClass, key, maxAge);
    }

    /**
     * Returns a function from Throwable to a value, the shape onErrorReturn expects. A
     * ServerErrorException whose response result is in results is turned back into that response;
     * anything else is rethrown wrapped in a RuntimeException.
     */
    @Deprecated
    public static <T> Func1 resultFilter(final int... results) {
        return new Func1() {
            public T call(Throwable throwable) {
                // Only ServerErrorException is inspected; a PayloadErrorException or an I/O error
                // skips the loop and is rethrown wrapped.
                if (throwable instanceof ServerErrorException) {
                    CommonResponse response = ((ServerErrorException) throwable).getResponse();
                    // Example: with results 5 and 7, a response with result 7 is returned as an
                    // item, while result 3 falls through to the throw. With no results given,
                    // every error is rethrown.
                    for (int result : results) {
                        if (response.getResult() == result) {
                            return (T) response;
                        }
                    }
                }

                // Wrapping in RuntimeException lets a checked throwable leave call, which cannot
                // declare it, so the stream still ends in onError.
                throw new RuntimeException(throwable);
            }

            @Override
            public Object call(Object value) {
                return call((Throwable) value);
            }
        };
    }

    /**
     * cacheStep with a null key, so both the lookup and the store pass null as the key;
     * getCardsWithCache and getAccounts use this form.
     */
    public static <T extends CommonResponse> Observable.Transformer cachePolicy(final Class<T> responseClass, final long maxAge) {
        return cacheStep(responseClass, null, maxAge);
    }

    /**
     * Builds a transformer that first asks the cache for responseClass and key with maxAge, then
     * either emits the hit or subscribes to the upstream request, which stores its result under
     * the same key. Example: the first getCardDetail for a pan misses and calls the server; a
     * later call gets whatever fetch then returns for that key.
     */
    public static <T extends CommonResponse> Observable.Transformer cacheStep(final Class<T> responseClass, final String key, final long maxAge) {
        return new Observable.Transformer() {
            public Observable call(Observable tObservable) {
                // The network source gets its own cacheResponse(key), so a fresh response is
                // stored under the same key the lookup uses; the executor and main-thread switches
                // come with it.
                Observable cachedSource = tObservable.compose(cacheResponse(key));

                // The lookup itself runs on the executor and delivers on the main thread, so
                // concatMap picks a branch there and the chosen network source moves back to the
                // executor through its own subscribeOn.
                return buildCachedCall(responseClass, key, maxAge)
                        .concatMap(toEmptyResponse(cachedSource));
            }

            @Override
            public Object call(Object value) {
                return call((Observable) value);
            }
        };
    }

    /**
     * Package-level pass-through to getCachedResponse; getCachedOrNull calls it inside the
     * subscription so the read runs on the executor thread.
     */
    static CommonResponse getCachedOrFetch(Class clazz, String cacheKey, long maxAge) {
        return getCachedResponse(clazz, cacheKey, maxAge);
    }

    /**
     * Returns an action for doOnNext that throws the exception from checkResponseError when there
     * is one. RxJava turns a throw inside doOnNext into onError, so the stream ends there and
     * later steps, such as the cache store, never see the item.
     */
    public static <T extends MainResponse> Action1 throwOnError() {
        return new Action1() {
            public void accept(T response) {
                RuntimeException exception = checkResponseError(response);

                if (exception != null) {
                    // An unchecked throw is what ends the stream here; returning normally lets the
                    // response pass on unchanged.
                    throw exception;
                }
            }

            @Override
            public void call(Object value) {
                accept((T) value);
            }
        };
    }

    /**
     * Returns the exception to raise for a response, or null when it passes; it never throws
     * itself. A null response returns null, because the instanceof test and the non-null test both
     * fail.
     */
    public static RuntimeException checkResponseError(MainResponse response) {
        if (response instanceof CustomScenarioResponse) {
            CustomScenarioResponse scenarioResponse = (CustomScenarioResponse) response;

            // The payload check runs only for a CustomScenarioResponse that succeeded or carries
            // result 126. For example, an outer response that succeeded with a failing payload
            // gives PayloadErrorException, whatever the later check would say.
            if (response.isSuccess() || response.getResult() == 126) {
                CommonPayloadResponse payloadResponse = scenarioResponse.getResponseInstance(CommonPayloadResponse.class);

                // A missing payload is not an error here; the method then falls through to the
                // general check on the outer response.
                if (payloadResponse != null && !payloadResponse.isSuccess()) {
                    return new PayloadErrorException(payloadResponse);
                }
            }
        }

        // Any non-null response that is not successful, including a CustomScenarioResponse whose
        // payload passed, ends up as a ServerErrorException carrying that response.
        if (response != null && !response.isSuccess()) {
            return new ServerErrorException(response);
        }

        // Reached for null input and for responses that pass every check above; throwOnError then
        // lets the item through.
        return null;
    }

    /**
     * Adds the standard threading and storing to a request stream: subscribe on the shared
     * executor, hand each emitted response to the cache's store with the given key, and deliver
     * results and errors on the Android main thread.
     */
    public static <T extends CommonResponse> Observable.Transformer cacheResponse(final String key) {
        return new Observable.Transformer() {
            public Observable call(Observable source) {
                // subscribeOn moves the blocking client call and everything upstream onto the
                // executor, observeOn moves delivery to the main thread, and the store runs
                // between them on the executor, so the cache write never happens on the main
                // thread.
                return source
                        .subscribeOn(Schedulers.from(executor))
                        .doOnNext(new Action1() {
                            // Runs for each emitted item before the subscriber gets it, so a
                            // response is in the cache by the time the main thread sees it. An
                            // item stopped upstream by throwOnError never gets here.
                            public void accept(T response) {
                                getCache().store(response, key);
                            }

                            @Override
                            public void call(Object value) {
                                accept((T) value);
                            }
                        })
                        .doOnError(new Action1() {
                            // Errors pass through to the subscriber unchanged; this action only
                            // observes them.
                            public void accept(Throwable throwable) {
                                //do nothing
                            }

                            @Override
                            public void call(Object value) {
                                accept((Throwable) value);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }

            @Override
            public Object call(Object value) {
                return call((Observable) value);
            }
        };
    }

    /**
     * Error action that forwards the throwable to errorHandler and touches no views.
     */
    public static Action1 errorHandlerFor(ErrorHandler errorHandler) {
        return createErrorHandler(errorHandler, null, null);
    }

    /**
     * Error action that forwards to errorHandler and then dismisses progressDialog.
     */
    public static Action1 dialogErrorHandler(ErrorHandler errorHandler, final Dialog progressDialog) {
        return createErrorHandler(errorHandler, progressDialog, null);
    }

    /**
     * Error action that forwards to errorHandler and then stops the refresh indicator on layout.
     */
    public static Action1 swipeErrorHandler(ErrorHandler errorHandler, final SwipeRefreshLayout layout) {
        return createErrorHandler(errorHandler, null, layout);
    }

    /**
     * Builds the shared error action; each of the three arguments may be null and is then skipped.
     * Since the streams here deliver through observeOn on the main thread, the dialog and layout
     * calls run there.
     */
    public static Action1 createErrorHandler(ErrorHandler errorHandler, final Dialog progressDialog, final SwipeRefreshLayout layout) {
        final ErrorHandler requestErrorHandler = errorHandler;

        return new Action1() {
            public void accept(Throwable throwable) {
                // The handler runs before the dialog is dismissed and the refresh indicator is
                // stopped, so it sees the throwable while the progress UI is still showing.
                if (requestErrorHandler != null) {
                    requestErrorHandler.handleThrowable(throwable);
                }

                // Dismissing on every error keeps a progress dialog from staying open after a
                // request fails.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // setRefreshing(false) stops the pull-to-refresh spinner, which would otherwise
                // keep spinning after the failed request.
                if (layout != null) {
                    layout.setRefreshing(false);
                }
            }

            @Override
            public void call(Object value) {
                accept((Throwable) value);
            }
        };
    }

    /**
     * Error action bound to a presenter, which must not be null: the throwable goes to the
     * presenter's own error handler, then onRequestFailed is called.
     */
    public static Action1 presenterErrorHandler(final BasePresenter presenter) {
        return new Action1() {
            public void accept(Throwable throwable) {
                // Handling comes first, so the presenter is told the request failed only after the
                // error has been reported.
                presenter.getErrorHandler().handleThrowable(throwable);
                presenter.onRequestFailed();
            }

            @Override
            public void call(Object value) {
                accept((Throwable) value);
            }
        };
    }

    /**
     * Returns the current client, rebuilding it when there is none yet or when
     * AppSettings.isFakeMode() has changed since it was built. The request methods call this at
     * subscription time, so a mode switch applies from the next subscription.
     */
    public static MobileBankApi getRestClient() {
        boolean fake = AppSettings.isFakeMode();

        // Example: the first call with fake mode off builds a RestApiClient and records false;
        // after fake mode is turned on the next call sees true != false and builds a
        // FakeApiService.
        if (restApi == null || fake != lastTestMode) {
            restApi = fake ? new FakeApiService() : new RestApiClient();

            // Recording the mode next to the new client is what stops every later call from
            // rebuilding it again.
            lastTestMode = fake;
        }
        return restApi;
    }

    /**
     * Package-level access to the shared cache, the same instance cacheResponse stores into.
     */
    static WebRequestCache getCache() {
        return cache;
    }

    /**
     * Package-level access to the shared five-thread pool that every request runs on.
     */
    static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Checks the session through getMainStatus and always answers with an item: any error,
     * including a timeout, is replaced by a MainResponse with result -101, so subscribers never
     * get onError from the request.
     */
    public static Observable checkSession() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainStatus());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        // The 30-second limit is counted from subscription; if getMainStatus has not emitted by
        // then the timeout raises an error, which onErrorReturn turns into the -101 response. The
        // replacement then goes through cacheResponse like a real one.
        return apiObservable.timeout(30L, TimeUnit.SECONDS)
                .onErrorReturn(new Func1() {
                    public MainResponse call(Throwable throwable) {
                        // Return stub MainResponse class with result -101
                        MainResponse response = new MainResponse();
                        // Callers tell this substitute from a real answer only by the result
                        // value, since the rest of the response is left as the no-argument
                        // constructor set it.
                        response.setResult(-101);
                        return response;
                    }

                    @Override
                    public Object call(Object value) {
                        return call((Throwable) value);
                    }
                })
                .compose(cacheResponse(null));
    }

    /**
     * Fetches announcements on each subscription and emits the response without a result check.
     */
    public static Observable getAnnouncements() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getAnnouncements());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Fetches the device list on each subscription; client exceptions become onError.
     */
    public static Observable getDevices() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getDevices());
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Passes orderGroupId and templateId to getMainByPair; throwOnError turns a failing response
     * into onError before the store.
     */
    public static Observable<MainResponse> renameTemplate(final String orderGroupId, final String templateId) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainByPair(orderGroupId, templateId));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.doOnNext(throwOnError())
                .compose(cacheResponse(null));
    }

    /**
     * Reads card limits through cacheStep with CardLimitsResponse.EXPIRE_TIME as the maximum age;
     * only a miss calls getCardLimits.
     */
    public static Observable<CardLimitsResponse> getCardLimits(final String pan) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getCardLimits(pan));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        // The key comes from String.format, so pan "1234" gives "card_limits_1234" and a null pan
        // gives "card_limits_null". throwOnError checks only the network response, not a cached
        // hit.
        return apiObservable.doOnNext(throwOnError())
                .compose(cacheStep(CardLimitsResponse.class,
                        String.format("card_limits_%s", pan),
                        CardLimitsResponse.EXPIRE_TIME));
    }

    /**
     * Same stream as cancelOperation: the request goes to the client's completeOperation and the
     * response is emitted without a result check.
     */
    public static Observable completeOperation(final OperationCompleteRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().completeOperation(request));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Sends the recent-operation request to executeRecentPayment; executeRecent below takes the
     * same request type but calls executeRecentOperation.
     */
    public static Observable repeatRecent(final RecentExecuteRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().executeRecentPayment(request));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Sends the request to executeRecentOperation; each subscription sends it again.
     */
    public static Observable executeRecent(final RecentExecuteRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().executeRecentOperation(request));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Sends the transfer to executeTransfer and emits the response whatever its result.
     */
    public static Observable executeTransfer(final TransferExecuteRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().executeTransfer(request));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes the int id to getRecentApplications and emits the response.
     */
    public static Observable getOperationById(final int id) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getRecentApplications(id));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Forwards the request to getConfirmationStrategies and emits the answer without a result
     * check.
     */
    public static Observable getConfirmationStrategies(final GetConfirmationStrategiesRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getConfirmationStrategies(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });
        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Sends the completion request to completePaymentOperation.
     */
    public static Observable completeTemplateOperation(final OperationCompleteRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().completePaymentOperation(request));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Takes the same TransferExecuteRequest as executeTransfer but calls executeOwnTransfer.
     */
    public static Observable confirmTransfer(final TransferExecuteRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().executeOwnTransfer(request));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable.compose(cacheResponse(null));
    }

    /**
     * Passes the two account ids and the date to getMainSettings in that order.
     */
    public static Observable getTransfers(final String fromAccountId, final String toAccountId, final String date) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getMainSettings(fromAccountId, toAccountId, date));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Fetches contacts on each subscription; the response is stored but this method never reads
     * the cache.
     */
    public static Observable getContacts() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getContacts());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Fetches the about information on each subscription and emits it on the main thread.
     */
    public static Observable getAbout() {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().getAbout());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }

    /**
     * Sends the activation change request to changeAccountActivation; nothing here checks the
     * response's result.
     */
    public static Observable activateAccount(final AccountActivationChangeRequest request) {
        final Observable apiObservable = Observable.create(new Observable.OnSubscribe() {
            public void call(Subscriber subscriber) {
                try {
                    subscriber.onNext(getRestClient().changeAccountActivation(request));
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            }

            @Override
            public void call(Object value) {
                call((Subscriber) value);
            }
        });

        return apiObservable
                .compose(cacheResponse(null));
    }
}
