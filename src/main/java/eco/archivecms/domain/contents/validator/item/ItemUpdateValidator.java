/*
 * Registered as a Spring Validator for ItemRequest, but validate only casts the target and errors
 * and records nothing, so every request passes it.
 */
package eco.archivecms.domain.contents.validator.item;

import eco.archivecms.domain.contents.model.item.request.ItemRequest;

import lombok.NoArgsConstructor;
import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
@NoArgsConstructor
public class ItemUpdateValidator implements Validator {

    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        return ItemRequest.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(@NonNull final Object target, @NonNull final Errors errors) {
        // No error is added here, whatever the request holds.
        ItemRequest params = (ItemRequest) target;
        BindingResult bindingResult = (BindingResult) errors;
    }

}
