/*
 * Supplies reference data for the simulator. Offers, points, news and messages come from the
 * FakeWebServiceStorage singleton and are marked successful with FakeHelper.setSuccess. Contacts,
 * about and rates are parsed from fixed JSON literals by a fresh DtoObjectMapper on each call, and
 * the JSON already carries result 0. A parse failure is printed and the method returns null, so
 * callers of those three must handle a null response.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.response.AboutResponse;
import ru.garvefen.mobilebanksdk.dto.response.ContactsResponse;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
import ru.garvefen.mobilebanksdk.dto.response.NewsResponse;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.dto.response.RatesResponse;
import ru.garvefen.mobilebanksdk.simulator.FakeHelper;

public class FakeInfoService {

    public OffersResponse getOffers() {
        OffersResponse offersResponse = new OffersResponse();
        offersResponse.setOffers(FakeWebServiceStorage.getInstance().getOffers());
        FakeHelper.setSuccess(offersResponse);
        return offersResponse;
    }
    /**
     * Takes only a category id, which is forwarded to the storage lookup.
     */
    public PointsResponse getPointsByCoord(int categoryId) {
        PointsResponse pointsResponse = new PointsResponse();
        pointsResponse.setPoints(FakeWebServiceStorage.getInstance().getPointsByCoord(categoryId));
        FakeHelper.setSuccess(pointsResponse);
        return pointsResponse;
    }

    /**
     * Takes no arguments, so the storage alone decides which points are returned.
     */
    public PointsResponse getPointsByTile() {
        PointsResponse pointsResponse = new PointsResponse();
        pointsResponse.setPoints(FakeWebServiceStorage.getInstance().getPointsByTile());
        FakeHelper.setSuccess(pointsResponse);
        return pointsResponse;
    }

    public NewsResponse getNews() {
        NewsResponse newsResponse = new NewsResponse();
        newsResponse.setNews(FakeWebServiceStorage.getInstance().getNews());
        FakeHelper.setSuccess(newsResponse);
        return newsResponse;
    }

    public MessagesResponse getMessages() {
        MessagesResponse messagesResponse = new MessagesResponse();
        messagesResponse.setMessages(FakeWebServiceStorage.getInstance().getMessages());
        FakeHelper.setSuccess(messagesResponse);
        return messagesResponse;
    }

    public ContactsResponse getContacts(){
        // Stays null if parsing fails, and that null is returned to the caller.
        ContactsResponse contactsResponse = null;

        try {
            // The JSON sets result 0 and success true itself, so no FakeHelper call follows;
            // description is explicitly null.
            contactsResponse = DtoObjectMapper.create().readValue("{\"description\":null,\"result\":0,\"caption\":\"Call us\",\"url\":\"https://www.bank.example/contact/\",\"success\":true}", ContactsResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return contactsResponse;
    }

    public AboutResponse getAbout(){
        AboutResponse aboutResponse = null;

        try {
            // Same shape as the contacts literal, differing only in caption and link.
            aboutResponse = DtoObjectMapper.create().readValue("{\"description\":null,\"result\":0,\"caption\":\"About Sample Bank\",\"url\":\"https://www.bank.example\",\"success\":true}", AboutResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return aboutResponse;
    }

    public RatesResponse getRates() {
        RatesResponse ratesResponse = null;

        try {
            // Ten rates with order 1 to 10 and scale 4; reverse pairs such as EUR-USD and USD-EUR
            // swap buy and sell (1.0305 and 1.1389) and share base 1.0847, and RUB-EUR is the one
            // entry whose operationRate is null.
            ratesResponse = DtoObjectMapper.create().readValue("{ \"result\": 0, \"rates\": [{ \"targetCurrency\": \"USD\", \"buy\": 1.0305, \"sell\": 1.1389, \"name\": \"EUR-USD\", \"scale\": 4, \"operationRate\": 0.970402717127608, \"baseCurrency\": \"EUR\", \"order\": 1, \"base\": 1.0847 }, { \"targetCurrency\": \"RUB\", \"buy\": 9.876, \"sell\": 8.9354, \"name\": \"XOF-RUB\", \"scale\": 4, \"operationRate\": 9.876, \"baseCurrency\": \"XOF\", \"order\": 2, \"base\": 9.4057 }, { \"targetCurrency\": \"XOF\", \"buy\": 8.9354, \"sell\": 9.876, \"name\": \"RUB-XOF\", \"scale\": 4, \"operationRate\": 0.111914407860868, \"baseCurrency\": \"RUB\", \"order\": 3, \"base\": 9.4057 }, { \"targetCurrency\": \"RUR\", \"buy\": 56.213, \"sell\": 62.1302, \"name\": \"USD-RUR\", \"scale\": 4, \"operationRate\": 0.017789479301941, \"baseCurrency\": \"USD\", \"order\": 4, \"base\": 59.1716 }, { \"targetCurrency\": \"EUR\", \"buy\": 1.1389, \"sell\": 1.0305, \"name\": \"USD-EUR\", \"scale\": 4, \"operationRate\": 1.1389, \"baseCurrency\": \"USD\", \"order\": 5, \"base\": 1.0847 }, { \"targetCurrency\": \"RUB\", \"buy\": 55.6213, \"sell\": 62.7219, \"name\": \"USD-RUB\", \"scale\": 4, \"operationRate\": 0.017978723978044, \"baseCurrency\": \"USD\", \"order\": 6, \"base\": 59.1716 }, { \"targetCurrency\": \"USD\", \"buy\": 62.7219, \"sell\": 55.6213, \"name\": \"RUB-USD\", \"scale\": 4, \"operationRate\": 62.7219, \"baseCurrency\": \"RUB\", \"order\": 7, \"base\": 59.1716 }, { \"targetCurrency\": \"RUB\", \"buy\": 60.8975, \"sell\": 67.3077, \"name\": \"EUR-RUB\", \"scale\": 4, \"operationRate\": 0.016421035346279, \"baseCurrency\": \"EUR\", \"order\": 8, \"base\": 64.1026 }, { \"targetCurrency\": \"EUR\", \"buy\": 67.3077, \"sell\": 60.8975, \"name\": \"RUB-EUR\", \"scale\": 4, \"operationRate\": null, \"baseCurrency\": \"RUB\", \"order\": 9, \"base\": 64.1026 }, { \"targetCurrency\": \"USD\", \"buy\": 62.1302, \"sell\": 56.213, \"name\": \"RUR-USD\", \"scale\": 4, \"operationRate\": 62.1302, \"baseCurrency\": \"RUR\", \"order\": 10, \"base\": 59.1716 }] }", RatesResponse.class);
        } catch (IOException e) {
            // On failure the trace is printed and null is returned, not a response with an empty
            // rates list.
            e.printStackTrace();
        }

        return ratesResponse;
    }
}
