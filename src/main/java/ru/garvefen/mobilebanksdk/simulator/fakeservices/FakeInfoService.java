/*
 * Supplies canned content for the information screens of the simulated bank. The about and
 * contacts responses are parsed from inline JSON. Messages, news, offers and points are taken from
 * the FakeWebService singleton and completed by ResponseUtils.fillResponse, while exchange rates
 * are built directly in code. The class holds no fields, so each call builds its response anew.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import responses.ResponseUtils;
import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.item.ExchangeRate;
import ru.garvefen.mobilebanksdk.dto.response.AboutResponse;
import ru.garvefen.mobilebanksdk.dto.response.ContactsResponse;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
import ru.garvefen.mobilebanksdk.dto.response.NewsResponse;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.dto.response.RatesResponse;

public class FakeInfoService {

    public AboutResponse getAbout() {
        String json =
                "{" +
                        "\"description\":null," +
                        "\"result\":0," +
                        "\"caption\":\"About Example Corp\"," +
                        "\"url\":\"http://www.examplecorp.example/about/\"," +
                        "\"success\":true" +
                        "}";
        // On a parse failure the stack trace is printed and null is returned instead of an
        // exception, so callers must handle a null response.
        try {
            ObjectMapper om = DtoMapper.create();
            AboutResponse aboutResponse = om.readValue(json, AboutResponse.class);
            return aboutResponse;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ContactsResponse getContacts() {
        String json =
                "{" +
                        "\"description\":null," +
                        "\"result\":0," +
                        "\"caption\":\"Call us\"," +
                        "\"url\":\"http://www.examplecorp.example/contact/global-hq/\"," +
                        "\"success\":true}";
        // Same failure handling as getAbout: an IOException yields null.
        try {
            ObjectMapper om = DtoMapper.create();
            ContactsResponse contactsResponse = om.readValue(json, ContactsResponse.class);
            return contactsResponse;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The list from FakeWebService is attached before fillResponse runs. getNews, getOffers and
     * both points methods follow the same order.
     */
    public MessagesResponse getMessages() {
        MessagesResponse messagesResponse = new MessagesResponse();
        messagesResponse.setMessages(FakeWebService.getInstance().fetchMessages());
        ResponseUtils.fillResponse(messagesResponse);
        return messagesResponse;
    }

    public NewsResponse getNews() {
        NewsResponse newsResponse = new NewsResponse();
        newsResponse.setNews(FakeWebService.getInstance().fetchNews());
        ResponseUtils.fillResponse(newsResponse);
        return newsResponse;
    }

    public OffersResponse getOffers() {
        OffersResponse response = new OffersResponse();
        response.setOffers(FakeWebService.getInstance().getSpecialOffers());
        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Summary and details share PointsResponse but draw from different lists: ATM points here,
     * branch points in getPointsDetails.
     */
    public PointsResponse getPointsSummary() {
        PointsResponse response = new PointsResponse();
        response.setPoints(FakeWebService.getInstance().getAtmPoints());
        ResponseUtils.fillResponse(response);
        return response;
    }

    public PointsResponse getPointsDetails() {
        PointsResponse response = new PointsResponse();
        response.setPoints(FakeWebService.getInstance().getBranchPoints());
        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Builds three rates in display order 1 to 3. Each buy is base minus 10 and each sell is base
     * plus 10, so the second entry with base 200 gets buy 190 and sell 210.
     */
    public RatesResponse getRates() {
        RatesResponse response = new RatesResponse();
        List<ExchangeRate> rates = new LinkedList<ExchangeRate>();
        response.setRates(rates);

        ExchangeRate rate;
        rate = new ExchangeRate();
        rate.setOrder(1);
        rate.setName("$");
        rate.setBase(new BigDecimal(100));
        rate.setBuy(new BigDecimal(90));
        rate.setSell(new BigDecimal(110));
        rates.add(rate);

        rate = new ExchangeRate();
        rate.setOrder(2);
        rate.setName("€");
        rate.setBase(new BigDecimal(200));
        rate.setBuy(new BigDecimal(190));
        rate.setSell(new BigDecimal(210));
        rates.add(rate);

        rate = new ExchangeRate();
        rate.setOrder(3);
        rate.setName("¥");
        rate.setBase(new BigDecimal(300));
        rate.setBuy(new BigDecimal(290));
        rate.setSell(new BigDecimal(310));
        rates.add(rate);

        return response;
    }

}
