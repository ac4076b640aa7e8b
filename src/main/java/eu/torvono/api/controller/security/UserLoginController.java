/*
 * Exposes create, read, update, delete and list operations on UserLogin entities as JSON, and
 * hands each request straight to UserLoginRepository. A read or delete of an unknown id raises
 * ResourceNotFoundException. The list endpoint returns one page only when both paging parameters
 * are present, and otherwise returns the whole table.
 */
package eu.torvono.api.controller.security;

import eu.torvono.api.auth.security.domain.UserLogin;
import eu.torvono.api.auth.security.repository.UserLoginRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

public class UserLoginController {
   
   /**
    * The only persistence dependency; every handler reads or writes through it.
    */
   @Autowired UserLoginRepository userLoginRepository;



   @RequestMapping("/{id}")
   @ResponseBody public UserLogin showJson(@PathVariable("id") String id) throws ResourceNotFoundException {
      // orElse(null) turns an empty Optional into null so the check below can raise the not-found
      // exception.
      UserLogin userLogin = userLoginRepository.findById(id).orElse(null);
      
         if(userLogin==null)
            throw new ResourceNotFoundException("Resource with Id:"+id+ " not found");
      

         return userLogin;
   }
   @RequestMapping(value = "/{id}", method = RequestMethod.PUT, consumes = "application/json")
   @ResponseBody
   public UserLogin updateFromJson(@PathVariable("id") String id, @RequestBody UserLogin userLogin) {
      // The path id replaces any id in the body, so a PUT always targets the resource named in the
      // URL, and save creates it if it does not exist.
      userLogin.setId(id);
      // The instance returned by save is the one sent back, so generated or updated fields appear
      // in the response.
      userLogin = userLoginRepository.save(userLogin);

      
      return userLogin;
   }
   @RequestMapping(value="/{id}", method=RequestMethod.DELETE)
   public @ResponseBody UserLogin deleteFromJson(@PathVariable("id") String id) throws ResourceNotFoundException {
      // The entity is loaded before deletion so that a missing id gives not-found and the deleted
      // entity can be returned to the caller.
      UserLogin userLogin = userLoginRepository.findById(id).orElse(null);
      if(userLogin==null)
         throw new ResourceNotFoundException("Resource with Id:"+id+ " not found");
      userLoginRepository.delete(userLogin);
      return userLogin;
   }

   @RequestMapping(method = RequestMethod.POST, consumes = "application/json")
   public ResponseEntity<UserLogin> createFromJson(@RequestBody UserLogin userLogin) {
      userLogin = userLoginRepository.save(userLogin);
      HttpHeaders headers=new HttpHeaders();
      headers.add("Content-Type", "application/json");
      // Location holds the bare saved id, not a full URL.
      headers.add("Location", userLogin.getId());
      return new ResponseEntity<UserLogin>(userLogin, headers, HttpStatus.CREATED);
   }

   @RequestMapping(method = RequestMethod.GET)
   @ResponseBody public List<UserLogin> listJson(@RequestParam(value = "page", required = false) Integer page, @RequestParam(value = "size", required = false) Integer size) {
      List<UserLogin> result;
      // Paging needs both parameters, and PageRequest counts pages from zero: page=2 and size=10
      // return items 20 to 29. If only one parameter is given, every row is returned.
      if (page != null && size != null) {
         PageRequest pageRequest = new PageRequest(page, size);
         result = userLoginRepository.findAll(pageRequest).getContent();
      } else {
         // The cast relies on the repository's findAll returning a List.
         result = (List<UserLogin>) userLoginRepository.findAll();
      }
      return result;
   }


}
