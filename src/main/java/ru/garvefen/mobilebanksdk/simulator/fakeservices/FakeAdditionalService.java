/*
 * Serves announcements, application catalogues, a dictionary and confirmation options from fixed
 * data, mostly read from the FakeWebServiceStorage singleton. Most getters build a response DTO,
 * fill it from storage and mark it successful through FakeHelper.setSuccess. getDetectOperator
 * instead parses a built-in JSON literal, and the dictionary and confirmation methods return
 * without setting a result.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import java.util.Arrays;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.response.AnnouncementsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioResponse;
import ru.garvefen.mobilebanksdk.dto.response.DictionaryContentResponse;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.RecentApplicationsResponse;
import ru.garvefen.mobilebanksdk.simulator.FakeHelper;

public class FakeAdditionalService {


    public AnnouncementsResponse getAnnouncements() {
        AnnouncementsResponse announcements = new AnnouncementsResponse();
        announcements.setBannerAnnouncements(FakeWebServiceStorage.getInstance().getAnnouncements());
        FakeHelper.setSuccess(announcements);
        return announcements;
    }

    /**
     * Parses a fixed JSON literal whose result is 0 and whose payload is itself a JSON string,
     * escaped once more, describing an image field; the cast relies on getObjectFromJSON returning
     * an instance of the class it is given.
     */
    public CustomScenarioResponse getDetectOperator() {
        return (CustomScenarioResponse)FakeWebServiceStorage.getObjectFromJSON("{\"result\":0,\"payload\":\"{\\\"identifier\\\":\\\"mobileOperator\\\",\\\"stereotype\\\":\\\"\\\",\\\"label\\\":\\\"Beeline\\\", \\\"type\\\":\\\"image\\\",\\\"hidden\\\":false,\\\"value\\\":\\\"iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAAZdEVYdFNvZnR3YXJlAHBhaW50Lm5ldCA0LjAuMTnU1rJkAAADAklEQVRYR8WX70tTURjHH++xcnNet+siMKgXbcEm5Mt8EQhJ9sNK+6X2yx8Emm+rf6J6F0KQpaBpWAQRUUQEEUaI0qCcvotkvWjTTd3pe+aZ1uWw3bl5+8IHtt3d5/ly7n3Ocx6yqoZd5KncqLUbHjZYVqa9d5ezqLOUJR1OlsTnmF6mhQyDDVVu0jrr68mQt+Wv6m1U5Slng0gUX7eBcSvgvwkYvV0doCoZJnft2UGl3gp2rcTBFlRJrIB7F71e1ltbSy4Z1pr8WyngcrEvqqCrwaWziSo/BWT4zPJvLt6JJZxRBcoHvC+/fL7iGplGrel+8l9s1Ga69ms8xQHQoPHug+AQOAwaQRM4Ao5q/PwxyXFwAjSDFtCq8Z6T4BQ4Dc5o/FK3FvkxRttlun/FB6hkdoTG5kaJz90D94nHH4CH4BF4TDzxFDwDz8EL4vMviS+8Aq/BG/CW+OI7MAZCxJOfwGcwTpx/Bd/w+Tt9TE6RQ6ZdUXSYLsMAX2sDfBLfw3RVpl3S7CD5ZocpnslAwmRgPhcDEyYDk5TAKvhkeqLYMN0QyXMxkM8K8DB+C1NfKjm/S67YCP3OZsD8CHJaAZWBSYpiZXSKj1BzOnnGFXhSWAMpE1PUSm27i2517UW5pdkH0mWIErRUhukSzFKGPWdB2wrnWosGSDQW1cZhB8gdIrfOoqqLduB2sxiJlqq6aAdoVkkS/Vx10Q6Qm1P5/34E4kVQXbQDXcdL2F5X1F+QMrTQDc1l2CnKMH6HWixtRAXeCZc3op9DpCNx1G4Dy1uxEHpBXzYDhWzHKQNhuplKLiTaMUwk7DKQasfT5Jfpl4TkV9bsEZjPA+YDidDUKDlgIGTVQMGPZELT18l/oUmLrFUZZjyUpiWO5U4ni6g2jnxAz4lkPZanFdxCQQwm46pAq0EMJkHf+qAMb01inPIarFeMV6qgVhBj3apGs78lh9OhHIfTuCff4dSs+hoyMHp3GJiU0cA+iJFctHLRUkVXE01NjucdTXVUIW/LIqI/9iEPWOY9iM8AAAAASUVORK5CYII=\\\"}\"}",CustomScenarioResponse.class);
    }

    public RecentApplicationsResponse getRecentApplications(int page) {
        RecentApplicationsResponse response = new RecentApplicationsResponse();
        // The page number goes to storage and is also echoed in the response, so a caller can
        // match a reply to the page it asked for.
        response.setApplications(FakeWebServiceStorage.getInstance().getRecentApplication(page));
        response.setPage(page);
        FakeHelper.setSuccess(response);
        return response;
    }

    public ApplicationCategoriesResponse getApplicationCategories() {
        ApplicationCategoriesResponse response = new ApplicationCategoriesResponse();
        response.setCategories(FakeWebServiceStorage.getInstance().getApplicationCategories());
        FakeHelper.setSuccess(response);
        return response;
    }

    public ApplicationProvidersResponse getApplicationProviders(String categoryId) {
        ApplicationProvidersResponse response = new ApplicationProvidersResponse();
        // Filtering providers by category is left to storage; categoryId is forwarded unchanged.
        response.setProviders(FakeWebServiceStorage.getInstance().getApplicationProviders(categoryId));
        FakeHelper.setSuccess(response);
        return response;
    }

    public DictionaryContentResponse getDictionaryContent(DictionaryContentRequest request){
        DictionaryContentResponse response = new DictionaryContentResponse();

        // Only the BIC dictionary is filled; any other code yields a response whose items are left
        // as the constructor set them.
        if (request.dictionaryCode == DictionaryContentRequest.Dictionary.BIC){
            response.items = FakeWebServiceStorage.getInstance().getBankBics();
        }
        // No setSuccess call precedes this return, so the result is whatever the response has by
        // default.
        return response;
    }

    public GetConfirmationStrategiesResponse getOperationConfirmations(GetConfirmationStrategiesRequest request){
        GetConfirmationStrategiesResponse response = new GetConfirmationStrategiesResponse();
        // The request is ignored, and every call lists the same four strategies in this order;
        // Arrays.asList gives a fixed-size list, so adding to it throws
        // UnsupportedOperationException.
        response.confirmationStrategies = Arrays.asList(ConfirmRequestDescriptor.Type.OTP, ConfirmRequestDescriptor.Type.OTP_BY_MAIL, ConfirmRequestDescriptor.Type.PASSWORD, ConfirmRequestDescriptor.Type.SCRATCH_CODE);
        return response;
    }
}
